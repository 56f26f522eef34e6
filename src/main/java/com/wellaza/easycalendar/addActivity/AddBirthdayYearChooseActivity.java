/*
 * Shows a grid of 100 year buttons, newest first, and returns the tapped year to the calling
 * activity. The adapter maps grid position i to year 2019 - i and shows only its last two digits.
 * The click handler rebuilds the full year from that text and the position, puts it in the result
 * intent under "yearNum" with result code ADD_BIRTHDAY_YEAR_MORE_RESULT, and closes. The back
 * button closes without setting a result.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.view.MyGridView;

public class AddBirthdayYearChooseActivity extends Activity {

    private ImageView imgBack;
    private ImageView imgSave;
    private MyGridView yearGirdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_birthday_year_choose);
        // findView must run before initView, because initView sets the adapter and the listener on
        // the views that findView looks up.
        findView();
        initView();
    }

    private void initView() {
        YearGridViewAdapter yearGridViewAdapter=new YearGridViewAdapter();
        yearGirdView.setAdapter(yearGridViewAdapter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findView() {
        imgBack=(ImageView) findViewById(R.id.add_birthday_more_year_back);
        yearGirdView = (MyGridView) findViewById(R.id.add_birthday_more_year_girdView);
    }

    class YearGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is fixed at 100, so the years run from 2019 at position 0 down to 1920 at
            // position 99.
            return 100;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(AddBirthdayYearChooseActivity.this).inflate(R.layout.schedule_button_item, null);
            final Button mButton = (Button) view.findViewById(R.id.schedule_type_button);
            // Positions 0 to 19 are the years 2019 to 2000, so "20" is removed; the rest are 1999
            // to 1920, so "19" is removed. Example: position 5 gives 2014, shown as "14"; position
            // 25 gives 1994, shown as "94"; 2000 is shown as "00".
            if (i<20){
                mButton.setText(String.valueOf(2019-i).replace("20",""));
            }else {
                mButton.setText(String.valueOf(2019-i).replace("19",""));
            }
            final int postion=i;
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int yearNum;
                    // The same position split picks the century to add back. "14" at position 5
                    // becomes 14 + 2000 = 2014, and "94" at position 25 becomes 94 + 1900 = 1994.
                    if (postion<20){
                        yearNum=Integer.parseInt(mButton.getText().toString())+2000;
                    }else {
                        yearNum=Integer.parseInt(mButton.getText().toString())+1900;
                    }
                    Intent intent=new Intent();
                    intent.putExtra("yearNum",yearNum);
                    AddBirthdayYearChooseActivity.this.setResult(CalendarConstant.ADD_BIRTHDAY_YEAR_MORE_RESULT,intent);
                    finish();
                }
            });
            return view;
        }
    }

}
