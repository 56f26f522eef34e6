/*
 * Shows a swipeable strip of week pages centred on a date passed in the launching intent, with a
 * title giving that week's number in the year. onCreate reads the date, binds the views and sets
 * the title. It then builds 109 week fragments spaced seven days apart and hands them to a
 * ViewPager through an inner adapter. The page listener recomputes each page's date from the same
 * starting point as the fragment list, so the title follows the page being shown.
 */
package com.wellaza.easycalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekCalendarActivity extends FragmentActivity {
    private ImageView backimage;
    /**
     * Date to centre on, with mShowMonth 1-based as received in the intent extras; every date
     * computation here subtracts one to match Calendar's 0-based months.
     */
    private int mShowYear;
    private int mShowMonth;
    private int mShowDay;

    private TextView weekText;
    private ViewPager weekViewPager;
    /**
     * Pre-built pages, one per week; the adapter serves these same instances by index, so a
     * position in this list is the same position in the pager.
     */
    private List<WeekCalendarFragment> weekList = new ArrayList<WeekCalendarFragment>();
    private weekPagerAdapter pagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_calendar);

        Intent i = getIntent();

        mShowYear = i.getIntExtra("year", -1);
        mShowMonth = i.getIntExtra("month", -1);
        mShowDay = i.getIntExtra("day", -1);

        findView();

        Calendar c1 = Calendar.getInstance();
        // Month is shifted to Calendar's 0-based form; WEEK_OF_YEAR follows the week rules of the
        // default locale used by Calendar.getInstance().
        c1.set(mShowYear, mShowMonth - 1, mShowDay);
        int weekOfYear = c1.get(Calendar.WEEK_OF_YEAR);
        weekText.setText("第" + weekOfYear + "周");

        setListAndSetApater();
    }

    private void setListAndSetApater() {
        // Cleared first so a repeat call doesn't append a second set of weeks.
        weekList.clear();

        Calendar c = Calendar.getInstance();
        c.set(mShowYear, mShowMonth - 1, mShowDay);
        // 378 days is exactly 54 weeks, so the walk starts 54 steps before the shown date and
        // lands on it at index 54.
        c.add(Calendar.DAY_OF_MONTH, -378);

        // The inclusive bound gives 55 entries, indices 0 to 54; index 54 is the shown date itself
        // (-378 + 54 * 7 = 0).
        for (int i = 0; i <= 54; i++) {
            WeekCalendarFragment lastWeekFragment = new WeekCalendarFragment();
            lastWeekFragment.setmShowYear(c.get(Calendar.YEAR));
            lastWeekFragment.setmShowMonth(c.get(Calendar.MONTH) + 1);
            lastWeekFragment.setmShowDay(c.get(Calendar.DAY_OF_MONTH));
            weekList.add(lastWeekFragment);
            c.add(Calendar.DAY_OF_MONTH, 7);
        }

        // Continues from where the first loop left c, adding 54 weeks after the shown date, for
        // 109 pages in all.
        for (int i = 0; i < 54; i++) {
            WeekCalendarFragment afterWeekFragment = new WeekCalendarFragment();
            afterWeekFragment.setmShowYear(c.get(Calendar.YEAR));
            afterWeekFragment.setmShowMonth(c.get(Calendar.MONTH) + 1);
            afterWeekFragment.setmShowDay(c.get(Calendar.DAY_OF_MONTH));
            weekList.add(afterWeekFragment);

            c.add(Calendar.DAY_OF_MONTH, 7);
        }


        pagerAdapter = new weekPagerAdapter(getSupportFragmentManager());
        weekViewPager.setAdapter(pagerAdapter);
        // Opens on index 54, the page for the passed-in date.
        weekViewPager.setCurrentItem(54);
        weekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Rebuilds the page date from the same base as the list: position 55 gives -378 +
                // 385 = +7 days, the week after the shown one.
                Calendar c1 = Calendar.getInstance();
                c1.set(mShowYear, mShowMonth - 1, mShowDay);
                c1.add(Calendar.DAY_OF_MONTH, -378);
                c1.add(Calendar.DAY_OF_MONTH, position * 7);
                int weekOfYear = c1.get(Calendar.WEEK_OF_YEAR);
                weekText.setText("第" + weekOfYear + "周");

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * Serves the pre-built fragments; getItem hands back the list instance for each index and
     * getCount is the list size, 109.
     */
    class weekPagerAdapter extends FragmentStatePagerAdapter {

        public weekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return weekList.get(position);
        }

        @Override
        public int getCount() {
            return weekList.size();
        }
    }


    private void findView() {

        backimage = (ImageView) findViewById(R.id.week_calendar_back);
        weekViewPager = (ViewPager) findViewById(R.id.week_calendar_viewpager);
        weekText = (TextView) findViewById(R.id.week_calendar_title);

        // The back icon only closes this screen; no result is returned.
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
