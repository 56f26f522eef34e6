/*
 * Shows the details of one schedule, lets the user mark it finished, opens the edit screen, and
 * deletes it through a bottom popup. onCreate binds the layout, creates the DAO and lunar
 * calendar, and looks up the views. Every onResume reads the intent again, reloads the record by
 * ID into vo, refills the views, and then attaches the listeners. The edit and checkbox listeners
 * read vo, and the delete button reads ID, so both rely on setText having loaded the record. The
 * popup dims the window while it is open, and its dismiss listener restores full opacity.
 */
package com.wellaza.easycalendar.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.addActivity.AddNewScheduleActivity;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.TimeUtils;

/**
 * 日程详情
 */
public class ScheduleDetailActivity extends Activity {

    private ImageView backImg;//返回按钮
    private ImageView moreImg;//删除按钮
    private TextView content;//内容
    private TextView solarAndWeek;//公历日期和星期
    private TextView lunar;//农历日期
    private TextView repeatContent;//是否重复
    private TextView remindText;//提醒时间
    private ImageView editImg;//编辑按钮
    private CheckBox finishCheck;//完成与否
    private TextView finishText;//完成与否
    /**
     * Turns the Gregorian year, month and day into the lunar month and day text shown in the lunar
     * view.
     */
    private LunarCalendar lc;
    /**
     * Schedule ID taken from the intent; the delete button uses it both for the local delete and
     * for the upload delete.
     */
    private int ID;
    /**
     * Record loaded by setText; the edit and finish listeners read and change it, so they need a
     * valid scheduleID extra to have been passed first.
     */
    protected ScheduleVO vo;
    /**
     * Kept in a field so the delete and cancel buttons can dismiss it; a new popup is built on
     * each tap of the more icon.
     */
    private PopupWindow popupWindow;

    private ScheduleDAO dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        dao = new ScheduleDAO(ScheduleDetailActivity.this);
        lc = new LunarCalendar();
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means the record is reread from the DAO each
        // time the screen comes back, so changes made on the edit screen show up after returning.
        getIntentAndInitView();
        // The listeners are set again on every resume; each setter replaces the previous listener.
        // On the first resume setText runs before the checkbox listener exists, so restoring the
        // saved state writes nothing back.
        setOnClickListener();
    }

    private void setOnClickListener() {
        moreImg.setOnClickListener(new View.OnClickListener() {//删除或者修改
            @Override
            public void onClick(View v) {
                deleteItemOrChangeItemPopupWindow();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editImg.setOnClickListener(new View.OnClickListener() {//编辑
            @Override
            public void onClick(View v) {
                // remindID below 4 sends the ID plus date and content to the edit screen; 4 to 9
                // (the repeating kinds) send only the ID. Any other value does nothing.
                if (vo.getRemindID() < 4) {
                    Intent intent = new Intent();
                    intent.putExtra("scheduleID", vo.getScheduleID());
                    intent.putExtra("scheduleYear", vo.getScheduleYear());
                    intent.putExtra("scheduleMonth", vo.getScheduleMonth());
                    intent.putExtra("scheduleDay", vo.getScheduleDay());
                    intent.putExtra("scheduleContent", vo.getScheduleContent());
                    intent.setClass(ScheduleDetailActivity.this, AddNewScheduleActivity.class);
                    startActivity(intent);
                } else if (vo.getRemindID() >= 4 && vo.getRemindID() <= 9) {
                    Intent intent = new Intent();
                    intent.setClass(ScheduleDetailActivity.this, AddNewScheduleActivity.class);
                    intent.putExtra("scheduleID", vo.getScheduleID());
                    startActivity(intent);
                }
            }
        });

        // A CheckBox calls this only when its state actually changes. On a later resume, if
        // setText flips the box to a newly loaded value, this listener writes that value back with
        // a new update time.
        finishCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches set the flag and stamp the current time before updateIsFinish, so
                // the stored update time follows each toggle.
                if (isChecked) {
                    vo.setIsFinish(1);
                    vo.setUpDateTime(TimeUtils.getTime());
                    dao.updateIsFinish(vo);
                    Log.i("pppp", "vo.getIsFinish = " + vo.getIsFinish() + ",voID = " + vo.getScheduleID());
                } else {
                    vo.setIsFinish(0);
                    vo.setUpDateTime(TimeUtils.getTime());
                    dao.updateIsFinish(vo);
                    Log.i("pppp", "vo.getIsFinish = " + vo.getIsFinish() + ",voID = " + vo.getScheduleID());
                }
            }
        });
    }

    private void getIntentAndInitView() {
        Intent intent = getIntent();
        // -1 marks a missing extra; the checks below treat -1 and 0 as "no date".
        int scheduleID = intent.getIntExtra("scheduleID", -1);
        int year = intent.getIntExtra("scheduleYear", -1);
        int month = intent.getIntExtra("scheduleMonth", -1);
        int day = intent.getIntExtra("scheduleDay", -1);
        int weekDay = intent.getIntExtra("scheduleWeek", -1);
        String wd = "";
        // The weekday text is computed only when no scheduleWeek extra was sent and all date parts
        // are present and nonzero; otherwise wd stays empty.
        if (weekDay == -1 && year != -1 && year != 0 && month != -1 && month != 0 && day != -1 && day != 0) {
            wd = SolarCalendar.getWeekDayByDate(year, month, day);
        }
        this.ID = scheduleID;
        setText(scheduleID, year, month, day, wd);
    }

    private void setText(int scheduleID, int year, int month, int day, String weekday) {
        // Without a scheduleID extra no view is filled and vo stays unset.
        if (scheduleID != -1) {
            vo = dao.getScheduleByID(scheduleID);
            // The title is built from period, hour plus 点, minute, name and content, each skipped
            // when null or empty. For example 下午, 3, 30, 开会 gives "下午3点30 开会 ".
            String titleContent = "";

            if (vo.getPeriod() != null && vo.getPeriod().length() != 0) {

                titleContent = titleContent + vo.getPeriod();
            }
            if (vo.getPeriodTime() != null && vo.getPeriodTime().length() != 0) {
                titleContent = titleContent + vo.getPeriodTime() + "点";
            }
            if (vo.getPeriodTimeMin() != null && vo.getPeriodTimeMin().length() != 0) {
                titleContent = titleContent + vo.getPeriodTimeMin() + " ";
            }
            if (vo.getScheduleName() != null && vo.getScheduleName().length() != 0) {
                titleContent = titleContent + vo.getScheduleName() + " ";
            }
            if (vo.getScheduleContent() != null && vo.getScheduleContent().length() != 0) {
                titleContent = titleContent + vo.getScheduleContent() + " ";
            }
            content.setText(titleContent);
            // The length counts the trailing spaces added above; a title longer than 18 characters
            // drops from size 24 to 19 so it fits.
            if (titleContent.length() > 18) {
                content.setTextSize((float) 19.0);
            } else {
                content.setTextSize((float) 24.0);
            }
            // Any nonzero remindID, including 1 to 3, is shown as a repeating schedule and hides
            // the lunar line.
            if (vo.getRemindID() == 0) {//如果不是重复日程，设置日期，和星期几,和农历
                solarAndWeek.setText(year + "年" + month + "月" + day + "日 " + weekday);
            } else {//是重复日程，日期和星期几和农历不显示
                lunar.setVisibility(View.GONE);

                solarAndWeek.setText("重复日程");
            }
            // The lunar text is still set when the view is hidden; it only shows for remindID 0.
            if (year != -1 && month != -1 && day != -1 && year != 0 && month != 0 && day != 0) {
                lunar.setText("农历" + lc.getLunarMonth(year, month, day, true) + lc.getLunarDate(year, month, day, true));
            }

            // The repeat text depends on remindID (4 daily, 5 weekly, 6 monthly, 9 monthly lunar,
            // 7 yearly, 8 yearly lunar) and only applies when scheduleTypeID is 0. All other
            // combinations read 否.
            if (vo.getRemindID() >= 4 && vo.getRemindID() <= 9 && vo.getScheduleTypeID() == 0) {//设置重复文本
                if (vo.getRemindID() == 4) {
                    repeatContent.setText("是否重复：每天");
                } else if (vo.getRemindID() == 5) {
                    // Day 7 is shown as 日, because transNumtoCH(7) would give 七; for example day 3
                    // reads 每周三.
                    repeatContent.setText("是否重复：每周" + (vo.getScheduleDay() == 7 ? "日" : transNumtoCH(vo.getScheduleDay())));
                } else if (vo.getRemindID() == 6) {
                    repeatContent.setText("是否重复：每月" + vo.getScheduleDay());
                } else if (vo.getRemindID() == 9) {
                    // The lunar day uses the Chinese day form, for example 21 becomes 廿一 and 10
                    // becomes 初十.
                    repeatContent.setText("是否重复：每月农历" + transNumtoCH(vo.getScheduleDay()));
                } else if (vo.getRemindID() == 7) {
                    repeatContent.setText("是否重复：每年" + vo.getScheduleMonth() + "月" + vo.getScheduleDay());
                } else if (vo.getRemindID() == 8) {
                    // Month 10 is special-cased because transNumtoCH(10) returns 初十, a day form.
                    // For example month 10, day 15 reads 每年农历十月十五.
                    repeatContent.setText("是否重复：每年农历" + (vo.getScheduleMonth() == 10 ? "十" : transNumtoCH(vo.getScheduleMonth())) + "月" + transNumtoCH(vo.getScheduleDay()));
                }
            } else {
                repeatContent.setText("是否重复：" + "否");
            }
            // An alarmTime of 0 means no reminder. Otherwise the formatted timestamp is split at
            // the space, then at the colons, to keep only the hour and minute.
            if (vo.getAlarmTime() != 0) {
                String timeStr = TimeUtils.getTimeStempStrYMDHMS(vo.getAlarmTime());
                String hour = timeStr.split(" ")[1].split(":")[0];
                String minute = timeStr.split(" ")[1].split(":")[1];
                remindText.setText("提醒时间：" + hour + ":" + minute);
            } else {
                remindText.setText("提醒时间：" + "未设置");
            }
            Log.i("pppp", "isfinish = " + vo.getIsFinish());
            // The checkbox mirrors the stored isFinish value; any value other than 1 shows as
            // unchecked.
            if (vo.getIsFinish() == 1) {//设置完成与否
                finishCheck.setChecked(true);
            } else {
                finishCheck.setChecked(false);
            }
        }
    }

    private void findView() {
        content = (TextView) findViewById(R.id.schedule_detail_content);
        solarAndWeek = (TextView) findViewById(R.id.schedule_detail_solar_and_weekday);
        lunar = (TextView) findViewById(R.id.schedule_detail_lunar);
        repeatContent = (TextView) findViewById(R.id.schedule_detail_repeat);
        finishCheck = (CheckBox) findViewById(R.id.schedule_detail_finish_isFinish_check);
        finishText = (TextView) findViewById(R.id.schedule_detail_finish);
        remindText = (TextView) findViewById(R.id.schedule_detail_remindTime);
        backImg = (ImageView) findViewById(R.id.schedule_detail_back_image);
        moreImg = (ImageView) findViewById(R.id.schedule_detail_more_image);
        editImg = (ImageView) findViewById(R.id.schedule_detail_edit_image);
    }

    /**
     * Restores full window opacity however the popup closes: by cancel, by delete, or by a tap
     * outside.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Builds the delete popup from its own layout at full width. Being focusable and
     * outside-touchable lets it close when the user taps elsewhere.
     */
    private void deleteItemOrChangeItemPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.detail_popup_window, null);
        popupWindow = new PopupWindow(
                view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed to 0.6 before the popup is shown; the dismiss listener set next
        // undoes this.
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        Button btnDelete = (Button) view.findViewById(R.id.detail_popup_delete);
        Button btnCancel = (Button) view.findViewById(R.id.detail_popup_cancel);

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //删除数据库
                dao.delete(ID);
                // The order after the local delete by ID is: call the alarm helper, delete by the
                // same ID through the upload helper, dismiss the popup (which restores opacity),
                // then close the screen.
                ScheduleAlarmHelper.setAlart(ScheduleDetailActivity.this);
                UPLoadUserInfo.deleteScheduleByID(ID, ScheduleDetailActivity.this);
                popupWindow.dismiss();
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to the activity's root layout and pinned to the bottom edge.
        popupWindow.showAtLocation((View) findViewById(R.id.schedule_Detail_all_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window, which is how the screen behind the popup is
     * dimmed and later restored.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 中文农历
     */
    static String[] normalLunarDays = {
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };

    /**
     * Turns a Chinese lunar day name back into a number. 初十 is matched whole as 10. In a
     * two-character name the first character gives the tens (初 0, 十 10, 二 or 廿 20, 三 30) and the
     * second the units (十 adds 0). For example 廿三 gives 23 and 三十 gives 30. A single character
     * maps to 1 to 10, and unknown characters add nothing, so the result can be 0.
     */
    private int transCHtoNum(String chinsesNum) {
        char[] numChars = chinsesNum.toCharArray();
        int num = 0;
        if (chinsesNum.equals("初十")) {
            num = 10;
        } else {
            for (int i = 0; i < numChars.length; i++) {
                if (numChars.length > 1) {
                    if (i == 0) {
                        switch (numChars[0] + "") {
                            case "初":
                                num += 0;
                                break;
                            case "二":
                            case "廿":
                                num += 20;
                                break;
                            case "十":
                                num += 10;
                                break;
                            case "三":
                                num += 30;
                                break;
                        }
                    } else {

                        switch (numChars[1] + "") {
                            case "一":
                                num += 1;
                                break;
                            case "二":
                                num += 2;
                                break;
                            case "三":
                                num += 3;
                                break;
                            case "四":
                                num += 4;
                                break;
                            case "五":
                                num += 5;
                                break;
                            case "六":
                                num += 6;
                                break;
                            case "七":
                                num += 7;
                                break;
                            case "八":
                                num += 8;
                                break;
                            case "九":
                                num += 9;
                                break;
                            case "十":
                                num += 0;
                                break;
                        }
                    }
                } else {

                    switch (numChars[0] + "") {
                        case "一":
                            num = 1;
                            break;
                        case "二":
                            num = 2;
                            break;
                        case "三":
                            num = 3;
                            break;
                        case "四":
                            num = 4;
                            break;
                        case "五":
                            num = 5;
                            break;
                        case "六":
                            num = 6;
                            break;
                        case "七":
                            num = 7;
                            break;
                        case "八":
                            num = 8;
                            break;
                        case "九":
                            num = 9;
                            break;
                        case "十":
                            num = 10;
                            break;
                    }
                }
            }
        }
        Log.i("test", "num = " + num);
        return num;
    }

    /**
     * Turns a day or month number into Chinese lunar wording, one decimal digit at a time. For a
     * two-digit number the leading 1 becomes 初十 when the number is 10 and 十 otherwise, the leading
     * 2 becomes 二十 for exactly 20 and 廿 otherwise, and the leading 3 becomes 三十. Every other digit
     * appends its character from normalLunarDays. Examples: 15 gives 十五, 21 gives 廿一, 31 gives
     * 三十一.
     */
    private String transNumtoCH(int dayNum) {
        String numCH = "";

        char[] numChars = (dayNum + "").toCharArray();
        for (int i = 0; i < numChars.length; i++) {
            for (int j = 0; j < 10; j++) {
                // Only the digits 1 to 9 find a match here; a 0 digit adds nothing, so 30 stays 三十
                // and an input of 0 returns an empty string.
                if (Integer.parseInt(numChars[i] + "") == j + 1) {
                    if (i == 0 && numChars.length > 1 && j == 1) {
                        if (dayNum == 20) {
                            numCH = "二十";
                        } else {
                            numCH = "廿";
                        }
                    } else if (i == 0 && numChars.length > 1 && j == 0) {
                        if (numChars[1] == '0') {
                            numCH = "初十";
                        } else {
                            numCH = "十";
                        }
                    } else if (i == 0 && numChars.length > 1 && j == 2) {
                        numCH = "三十";
                    } else {
                        numCH += normalLunarDays[j];
                    }
                }
            }
        }
        return numCH;
    }
}
