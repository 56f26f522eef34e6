/*
 * Supplies up to four coloured text rows for one day of a month calendar grid. The constructor
 * that takes lists keeps the schedules whose day equals mShowDay and takes the reminder list as
 * given, and getView shows schedules first, then reminders. The constructor without lists only
 * stores the date and creates the DAOs, leaving both lists empty, so getCount returns 0 for an
 * adapter built that way.
 */
package com.wellaza.easycalendar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;

import java.util.ArrayList;
import java.util.List;

public class MonthCalendarScheduleAdapter extends BaseAdapter {
    /**
     * Schedules are filtered to mShowDay, while allRemind is used exactly as passed.
     */
    private List<ScheduleVO> allSchedule = new ArrayList<>();
    private List<RemindDayVo> allRemind = new ArrayList<>();
    Context context;
    private ScheduleDAO dao = null;
    private RemindDayDao rdao = null;

    int mShowYear, mShowMonth, mShowDay;

    public MonthCalendarScheduleAdapter(Context context, int mShowYear, int mShowMonth, int
            mShowDay) {
        this.mShowYear = mShowYear;
        this.mShowMonth = mShowMonth;
        this.mShowDay = mShowDay;
        this.context = context;
        dao = new ScheduleDAO(context);
        rdao = new RemindDayDao(context);
        Log.i("ttttt", "year = " + mShowYear + "," + "month" + mShowMonth + "," + "day = " +
                mShowDay);
    }

    public MonthCalendarScheduleAdapter(Context context, int mShowYear, int mShowMonth, int
            mShowDay, List<ScheduleVO> allSchedule, List<RemindDayVo> allRemind) {
        this.mShowYear = mShowYear;
        this.mShowMonth = mShowMonth;
        this.mShowDay = mShowDay;
        this.context = context;
        // Only getScheduleDay is compared, not the year or month of the schedule.
        if (allSchedule != null && allSchedule.size() != 0) {
            for (ScheduleVO vo : allSchedule) {
                
                if (vo.getScheduleDay() == mShowDay) {
                	this.allSchedule.add(vo);
                }
            }
        }
        // A null reminder list keeps the empty default, so getCount and getView never see null.
        if (allRemind != null) {
            this.allRemind = allRemind;
        }
    }

    @Override
    public int getCount() {
        int ret = 0;
        // Rows are capped at four; with 3 schedules and 2 reminders, getCount returns 4 and the
        // second reminder is not shown.
        if (allSchedule.size() + allRemind.size() <= 4) {
            ret = allSchedule.size() + allRemind.size();
        } else {
            ret = 4;
        }
        return ret;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is stored as the view's tag, so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .calendar_month_schedule_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id
                    .calendar_month_schedule_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setClickable(false);
        
        // Background colour depends only on the row index; the cap in getCount keeps i between 0
        // and 3, so every row gets one of these four colours.
        if (i == 0) {
            viewHolder.textView.setBackgroundColor(context.getResources().getColor(R.color
                    .calendar_schedule_item_color_blue_green));
        } else if (i == 1) {
            viewHolder.textView.setBackgroundColor(context.getResources().getColor(R.color
                    .calendar_schedule_item_color_orange));
        } else if (i == 2) {
            viewHolder.textView.setBackgroundColor(context.getResources().getColor(R.color
                    .calendar_schedule_item_color_green));
        } else if (i == 3) {
            viewHolder.textView.setBackgroundColor(context.getResources().getColor(R.color
                    .calendar_schedule_item_color_purple));
        }
        // Indexes below allSchedule.size() are schedules, and the rest map to reminders at i minus
        // that size, so with 2 schedules row 3 shows reminder 1.
        if (i < allSchedule.size()) {
            ScheduleVO vo = allSchedule.get(i);
            String itemText = "";
            if (vo.getScheduleContent() != null && vo.getScheduleContent().length() != 0) {
                // Name and content are joined with no separator. Imported events have no name.
                itemText = (vo.getScheduleName() == null ? "" : vo.getScheduleName()) + vo.getScheduleContent();
            } else {
                itemText = vo.getScheduleName();
            }
            Log.i("wwwww", "item = " + itemText + ",content = " + vo.getScheduleContent());
            viewHolder.textView.setText(itemText);
        } else if (i < allRemind.size() + allSchedule.size()) {
            RemindDayVo rvo = allRemind.get(i - allSchedule.size());
            String itemText = "";
            // The type word is stripped from the content: type 1 removes 生日, type 2 removes 纪念日
            // and type 3 removes 倒数日, while any other type leaves the row text empty.
            if (rvo.getRemindTypeID() == 1) {
                itemText = rvo.getRemindDayContent().replace("生日", "");
            } else if (rvo.getRemindTypeID() == 2) {
                itemText = rvo.getRemindDayContent().replace("纪念日", "");
            } else if (rvo.getRemindTypeID() == 3) {
                itemText = rvo.getRemindDayContent().replace("倒数日", "");
            }
            viewHolder.textView.setText(itemText);
        }
        return convertView;
    }

    /**
     * Caches the single text view of a row.
     */
    class ViewHolder {
        TextView textView;
    }
}
