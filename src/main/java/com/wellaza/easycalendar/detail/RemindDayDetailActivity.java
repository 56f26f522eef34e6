/*
 * Shows one stored reminder day, a birthday, anniversary or countdown (type ID 1, 2 or 3), and
 * lets the user switch its alarm, open it for editing or delete it. Each onResume reloads the
 * record from RemindDayDao by the intent's ID and redraws it with setText, so edits made in
 * AddRemindDayActivity appear on return. Lunar entries keep a lunar month and day, which are
 * converted to solar through LunarUtils for the day counts and the alarm time. The alarm checkbox
 * writes a new alarm time into the record, saves it, reschedules alarms and redraws. The delete
 * popup dims the window while it is open.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.addActivity.AddRemindDayActivity;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.TimeUtils;

public class RemindDayDetailActivity extends Activity {
    private TextView content;
    private TextView solarAndWeek;
    private TextView groupText;
    private LinearLayout groupLayouy;
    private TextView remindTimeText;
    private LinearLayout remindTimeLayout;
    private TextView juliDayText;
    private LinearLayout juliDayLayout;
    private TextView jujinDayText;
    private LinearLayout jujinDayLayout;
    private CheckBox openRemindTimeCheck;

    private ImageView backImg;
    private ImageView moreImg;
    private ImageView editImg;

    private PopupWindow popupWindow;

    /**
     * The record on screen. It is replaced from the dao on every resume, and the alarm handler
     * changes and saves it in place.
     */
    protected RemindDayVo vo;
    /**
     * The intent's ID, or -1 when the extra is absent. The delete button uses it.
     */
    private int ID;
    private LunarCalendar lc;
    /**
     * Recomputed by each setText from the record's 农历 marker. The alarm handler reads it, so it
     * matches the record as last drawn.
     */
    private boolean isLunar = false;

    /**
     * transNumtoCH indexes this by digit minus one, so index 0 is 一 and a 0 digit has no entry.
     */
    static String[] normalLunarDays = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", };
    /**
     * transNumYeartoCHYear indexes this by the digit itself, so 0 maps to 零. No single digit
     * reaches the last entry, 十.
     */
    static String[] yearLunarDays = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", };
    private RemindDayDao dao;

    /**
     * Finds the views and creates the dao once. Loading the record is left to onResume so that it
     * repeats after the edit screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_day_detail);
        dao = new RemindDayDao(this);
        lc = new LunarCalendar();
        findView();
    }

    /**
     * The record is drawn before the listeners are attached, so on the first resume the setChecked
     * call in setText does not run the alarm handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getIntentAndInitView();
        setOnClickListener();
    }

    private void setOnClickListener() {
        moreImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteItemOrChangeItemPopupWindow();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sends the same extra key and ID that this screen reads. onResume redraws the edited
        // record on return.
        editImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemindDayDetailActivity.this, AddRemindDayActivity.class);
                intent.putExtra("remindDayID", vo.getRemindDayID());
                startActivity(intent);
            }
        });

        openRemindTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When switched on, a countdown's alarm goes to 10:00 on its stored date. Other
                // types go to 10:00 on the reminder date this year if the date space is >= 0, and
                // otherwise to the same date a year later. The 10:00 time matches the
                // "当天上午10点（默认）" label shown by setText.
                if (isChecked) {
                    if (vo.getRemindTypeID() == 3) {
                        int[] date = isLunar ? LunarUtils.lunarToSolar(vo.getYear(), vo.getMonth(), vo.getDay())
                                : new int[] { vo.getYear(), vo.getMonth(), vo.getDay() };
                        // The date parts are joined without zero padding, so month 3 and day 5
                        // give "-3-5" in the text that getTimeStempPer parses.
                        vo.setAlarmTime(TimeUtils.getTimeStempPer(date[0] + "-" + date[1] + "-" + date[2]
                                + " 10:00:00"));
                    } else if (isLunar) {
                        // For lunar entries, the stored month and day are lunar, so they are
                        // converted to a solar date in today's lunar year first, or in the next
                        // lunar year when that date has passed.
                        int lunarYear = LunarUtils.solarToLunar(SolarCalendar.thisYear, SolarCalendar.thisMonth,
                                SolarCalendar.thisDay)[0];
                        int[] solarInt = LunarUtils.lunarToSolar(lunarYear, vo.getMonth(), vo.getDay());
                        if (TimeUtils.getDateSpace(solarInt[0], solarInt[1], solarInt[2]) < 0) {
                            solarInt = LunarUtils.lunarToSolar(lunarYear + 1, vo.getMonth(), vo.getDay());
                        }
                        vo.setAlarmTime(TimeUtils.getTimeStempPer(solarInt[0] + "-" + solarInt[1] + "-"
                                + solarInt[2] + " 10:00:00"));
                    } else {
                        if (TimeUtils.getDateSpace(SolarCalendar.thisYear, vo.getMonth(), vo.getDay()) >= 0) {
                            vo.setAlarmTime(TimeUtils.getTimeStempPer(SolarCalendar.thisYear + "-" + vo.getMonth()
                                    + "-" + vo.getDay() + " 10:00:00"));
                        } else {
                            vo.setAlarmTime(TimeUtils.getTimeStempPer(SolarCalendar.thisYear + 1 + "-" + vo.getMonth()
                                    + "-" + vo.getDay() + " 10:00:00"));
                        }
                    }

                } else {
                    // setText reads an alarm time of 0 as off, so the label changes to 关闭 on
                    // redraw.
                    vo.setAlarmTime(0L);
                }
                // The record is saved before setAlart runs. setAlart receives only the context,
                // not this record.
                dao.update(vo);
                ScheduleAlarmHelper.setAlart(RemindDayDetailActivity.this);
                // This redraw calls setChecked with the state the user just chose, which leaves
                // the box unchanged, so the handler does not fire again.
                setText(vo);
            }
        });

    }

    /**
     * Runs once from onCreate. Every view field is null until it runs, so setText and the
     * listeners depend on it running first.
     */
    private void findView() {

        content = (TextView) findViewById(R.id.remind_detail_content);
        solarAndWeek = (TextView) findViewById(R.id.remind_detail_solar_and_weekday);

        groupText = (TextView) findViewById(R.id.remind_detail_group);
        groupLayouy = (LinearLayout) findViewById(R.id.remind_detail_group_layout);

        remindTimeText = (TextView) findViewById(R.id.remind_detail_remindTime);
        remindTimeLayout = (LinearLayout) findViewById(R.id.remind_detail_remindTime_layout);

        juliDayText = (TextView) findViewById(R.id.remind_detail_juliday);
        juliDayLayout = (LinearLayout) findViewById(R.id.remind_detail_juliday_layout);
        jujinDayText = (TextView) findViewById(R.id.remind_detail_jujinday);
        jujinDayLayout = (LinearLayout) findViewById(R.id.remind_detail_jujinday_layout);
        openRemindTimeCheck = (CheckBox) findViewById(R.id.remind_detail_remindTime_isOpen_check);
        backImg = (ImageView) findViewById(R.id.remind_detail_back_image);
        moreImg = (ImageView) findViewById(R.id.remind_detail_more_image);
        editImg = (ImageView) findViewById(R.id.remind_detail_edit_image);
    }

    private void getIntentAndInitView() {
        // A missing extra gives -1, and the record is still looked up with that value.
        int scheduleID = getIntent().getIntExtra("remindDayID", -1);
        ID = scheduleID;
        vo = dao.getRemindDayByID(scheduleID);
        setText(vo);
    }

    /**
     * Redraws the whole screen from the record: the date label, the title, the alarm state, both
     * day counts and which rows are shown. A stored year of 0 means no year was given. That drops
     * the year from the label and the title, and replaces the since-count with 未设置年份.
     */
    private void setText(RemindDayVo vo) {

        if (vo.getIsLunar().equals("农历")) {
            isLunar = true;
        } else {
            isLunar = false;
        }

        if (isLunar) {
            if (vo.getYear() != 0) {
                // Lunar days 1 to 10 get the 初 prefix, so day 5 shows as 初五 and day 10 as 初十,
                // because transNumtoCH(10) yields only 十.
                if (vo.getDay() <= 10) {
                    // The lunar year is spelled digit by digit by transNumYeartoCHYear, while the
                    // month and day use lunar numerals.
                    solarAndWeek.setText("生日：" + transNumYeartoCHYear(vo.getYear()) + "年"
                            + transNumtoCH(vo.getMonth()) + "月初" + transNumtoCH(vo.getDay()));
                } else {
                    solarAndWeek.setText("生日：" + transNumYeartoCHYear(vo.getYear()) + "年"
                            + transNumtoCH(vo.getMonth()) + "月" + transNumtoCH(vo.getDay()));
                }
            } else {
                if (vo.getDay() <= 10) {
                    solarAndWeek.setText("生日：" + transNumtoCH(vo.getMonth()) + "月初" + transNumtoCH(vo.getDay()));
                } else {
                    solarAndWeek.setText("生日：" + transNumtoCH(vo.getMonth()) + "月" + transNumtoCH(vo.getDay()));
                }
            }
        } else {
            if (vo.getYear() != 0) {
                solarAndWeek.setText("生日：" + vo.getYear() + "年" + vo.getMonth() + "月" + vo.getDay() + "日");
            } else {
                solarAndWeek.setText("生日：" + vo.getMonth() + "月" + vo.getDay() + "日");
            }
        }
        String name = vo.getRemindDayContent();

        if (vo.getYear() != 0) {
            if (vo.getRemindTypeID() == 1) {
                // The count is the current solar year minus the stored year, so a year stored 30
                // years back shows 30. A lunar entry's stored lunar year is used unchanged.
                content.setText(name + " " + (SolarCalendar.thisYear - vo.getYear()) + "岁 生日");
            } else if (vo.getRemindTypeID() == 2) {
                content.setText(name + " " + (SolarCalendar.thisYear - vo.getYear()) + "年 纪念日");
            } else if (vo.getRemindTypeID() == 3) {
                content.setText(name + " 倒数日 ");
            }

        } else {
            if (vo.getRemindTypeID() == 1) {
                content.setText(name + " 生日");
            } else if (vo.getRemindTypeID() == 2) {
                content.setText(name + " 纪念日");
            }

        }
        // The length is read back from the view, so it includes the name, the count and the label
        // set just above.
        if (content.getText().toString().length() > 18) {

            content.setTextSize(19);
        } else {
            content.setTextSize(24);
        }
        // Any nonzero alarm time counts as on, whatever its value.
        if (vo.getAlarmTime() != 0) {
            remindTimeText.setText("提醒时间：当天上午10点（默认）");
            openRemindTimeCheck.setChecked(true);
        } else {
            remindTimeText.setText("提醒时间：关闭");
            openRemindTimeCheck.setChecked(false);
        }

        if (vo.getYear() != 0) {
            if (vo.getIsLunar().equals("农历")) {
                int[] solarInfo = LunarUtils.lunarToSolar(vo.getYear(), vo.getMonth(), vo.getDay());
                // The arguments are (today, stored date), the reverse of the distance calls below.
                // A lunar stored date is converted to solar using its own lunar year.
                jujinDayText.setText("距今："
                        + TimeUtils.getDateSpace(SolarCalendar.thisYear, SolarCalendar.thisMonth, SolarCalendar.thisDay,
                                solarInfo[0], solarInfo[1], solarInfo[2]) + "天");
            } else {
                jujinDayText.setText("距今："
                        + TimeUtils.getDateSpace(SolarCalendar.thisYear, SolarCalendar.thisMonth, SolarCalendar.thisDay,
                                vo.getYear(), vo.getMonth(), vo.getDay()) + "天");
            }
        } else {
            jujinDayText.setText("距今:未设置年份");
        }

        // Countdowns measure to the single stored date, a lunar one converted to solar first. The
        // other types measure to the next yearly recurrence. Throughout this method, a negative
        // result from (target, today) means the target has passed.
        if (vo.getRemindTypeID() == 3) {
            int[] date = isLunar ? LunarUtils.lunarToSolar(vo.getYear(), vo.getMonth(), vo.getDay())
                    : new int[] { vo.getYear(), vo.getMonth(), vo.getDay() };
            juliDayText.setText("距离："
                    + TimeUtils.getDateSpace(date[0], date[1], date[2], SolarCalendar.thisYear,
                            SolarCalendar.thisMonth, SolarCalendar.thisDay) + "天");
        } else {
            if (vo.getIsLunar().equals("农历")) {
                // Both arrays hold today's lunar [year, month, day]. The stored lunar month and
                // day are compared with them to choose this lunar year or the next.
                int[] thisDayLunarInfo = LunarUtils.solarToLunar(SolarCalendar.thisYear, SolarCalendar.thisMonth,
                        SolarCalendar.thisDay);
                int[] todayLunar = LunarUtils.solarToLunar(SolarCalendar.thisYear, SolarCalendar.thisMonth,
                        SolarCalendar.thisDay);
                int[] solarInfo;
                // A lunar date already passed this lunar year falls in the next one
                if (vo.getMonth() < thisDayLunarInfo[1]) {
                    // For example, with today at lunar month 8 day 15 and a stored 8/10: same
                    // month, earlier day, so the next lunar year's date is used.
                    solarInfo = LunarUtils.lunarToSolar(todayLunar[0] + 1, vo.getMonth(), vo.getDay());
                } else if (vo.getMonth() == thisDayLunarInfo[1]) {
                    if (vo.getDay() < thisDayLunarInfo[2]) {
                        solarInfo = LunarUtils.lunarToSolar(todayLunar[0] + 1, vo.getMonth(), vo.getDay());
                    } else {
                        solarInfo = LunarUtils.lunarToSolar(todayLunar[0], vo.getMonth(), vo.getDay());
                    }
                } else {
                    solarInfo = LunarUtils.lunarToSolar(todayLunar[0], vo.getMonth(), vo.getDay());
                }

                // If the converted solar date still falls before today, the count falls back to
                // the same solar month and day one year later.
                if (TimeUtils.getDateSpace(solarInfo[0], solarInfo[1], solarInfo[2], SolarCalendar.thisYear,
                        SolarCalendar.thisMonth, SolarCalendar.thisDay) < 0) {
                    juliDayText.setText("距离："
                            + TimeUtils.getDateSpace(solarInfo[0] + 1, solarInfo[1], solarInfo[2], SolarCalendar.thisYear,
                                    SolarCalendar.thisMonth, SolarCalendar.thisDay) + "天");
                } else {

                    juliDayText.setText("距离："
                            + TimeUtils.getDateSpace(solarInfo[0], solarInfo[1], solarInfo[2], SolarCalendar.thisYear,
                                    SolarCalendar.thisMonth, SolarCalendar.thisDay) + "天");

                }

            } else {

                // Solar entries use this year's month and day, or next year's once that date has
                // passed. With today at month 5 day 10, a stored 5/3 counts to month 5 day 3 of
                // next year.
                if (TimeUtils.getDateSpace(SolarCalendar.thisYear, vo.getMonth(), vo.getDay(), SolarCalendar.thisYear,
                        SolarCalendar.thisMonth, SolarCalendar.thisDay) < 0) {
                    juliDayText.setText("距离："
                            + TimeUtils.getDateSpace(SolarCalendar.thisYear + 1, vo.getMonth(), vo.getDay(), SolarCalendar.thisYear,
                                    SolarCalendar.thisMonth, SolarCalendar.thisDay) + "天");
                } else {
                    juliDayText.setText("距离："
                            + TimeUtils.getDateSpace(SolarCalendar.thisYear, vo.getMonth(), vo.getDay(), SolarCalendar.thisYear,
                                    SolarCalendar.thisMonth, SolarCalendar.thisDay) + "天");

                }

            }
        }

        // Rows for a type other than 1 to 3 keep whatever visibility the layout or an earlier draw
        // gave them.
        if (vo.getRemindTypeID() == 1) {
            groupLayouy.setVisibility(View.VISIBLE);
            // The group row stays visible only for a non-null, non-empty group name. An empty name
            // overrides the VISIBLE set just above.
            if (vo.getBirthdayGroup() != null && !vo.getBirthdayGroup().equals("")) {
                groupLayouy.setVisibility(View.VISIBLE);
                groupText.setText("生日分组：" + vo.getBirthdayGroup());
            } else {
                groupLayouy.setVisibility(View.GONE);
            }
            jujinDayLayout.setVisibility(View.GONE);
            juliDayLayout.setVisibility(View.VISIBLE);
            remindTimeLayout.setVisibility(View.VISIBLE);
        } else if (vo.getRemindTypeID() == 2) {
            groupLayouy.setVisibility(View.GONE);
            jujinDayLayout.setVisibility(View.VISIBLE);
            juliDayLayout.setVisibility(View.VISIBLE);
            remindTimeLayout.setVisibility(View.VISIBLE);
        } else if (vo.getRemindTypeID() == 3) {
            groupLayouy.setVisibility(View.GONE);
            jujinDayLayout.setVisibility(View.GONE);
            juliDayLayout.setVisibility(View.VISIBLE);
            remindTimeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a new popup on each tap of the more icon and replaces the field. The dismiss listener
     * undoes the dimming however the popup closes.
     */
    private void deleteItemOrChangeItemPopupWindow() {
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.detail_popup_window, null);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background together with outside-touchable lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Dims the whole activity window, not just the area behind the popup.
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        Button btnDelete = (Button) contentView.findViewById(R.id.detail_popup_delete);
        Button btnCancel = (Button) contentView.findViewById(R.id.detail_popup_cancel);
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the local row first, then passes the same ID to UPLoadUserInfo.
                // Dismissing before finish runs the dismiss listener, which restores the window
                // alpha.
                dao.delete(ID);
                UPLoadUserInfo.deleteRemindDayByID(ID, RemindDayDetailActivity.this);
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

        // 设置要显示的位置
        popupWindow.showAtLocation((View) findViewById(R.id.remind_Detail_all_layout), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 设置添加屏幕的背景透明度
     * 
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window through its layout attributes. The
        // value is written straight through, with no clamping here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Attached to every popup, so the 0.6 dimming is undone whether the popup closes by cancel,
     * delete, the back key or an outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Parses a Chinese lunar day name into its number. 初十 is a special case that gives 10. A
     * two-character name adds a tens value from the first character (廿 or 二 20, 三 30, 初 0, 十 10)
     * to a units value from the second (十 adds 0), so 廿三 gives 23, 初五 5 and 三十 30. A single
     * character from 一 to 十 gives 1 to 10. Characters it does not know add nothing, and an empty
     * string gives 0.
     */
    private int transCHtoNum(String chinsesNum) {
        int num = 0;
        char[] numChars = chinsesNum.toCharArray();
        if (chinsesNum.equals("初十")) {
            num = 10;
        } else {
            for (int i = 0; i < numChars.length; i++) {
                if (numChars.length > 1) {
                    if (i == 0) {
                        switch ("" + numChars[0]) {
                        case "廿":
                        case "二":
                            num = num + 20;
                            break;
                        case "三":
                            num = num + 30;
                            break;
                        case "初":
                            num = num + 0;
                            break;
                        case "十":
                            num = num + 10;
                            break;

                        default:
                            break;
                        }
                    } else {
                        switch ("" + numChars[1]) {
                        case "一":
                            num++;
                            break;
                        case "二":
                            num = num + 2;
                            break;
                        case "三":
                            num = num + 3;
                            break;
                        case "四":
                            num = num + 4;
                            break;
                        case "五":
                            num = num + 5;
                            break;
                        case "六":
                            num = num + 6;
                            break;
                        case "七":
                            num = num + 7;
                            break;
                        case "八":
                            num = num + 8;
                            break;
                        case "九":
                            num = num + 9;
                            break;
                        case "十":
                            num = num + 0;
                            break;
                        default:
                            break;
                        }
                    }
                } else {
                    switch ("" + numChars[0]) {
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
                    default:
                        break;
                    }
                }
            }
        }
        Log.i("test", "num = " + num);
        return num;
    }

    /**
     * Builds the lunar numeral for a month or day, digit by digit. A digit d from 1 to 9 matches j
     * = d - 1, so a 0 digit adds nothing. As the leading digit of a two-digit number, 1 gives 十, 2
     * gives 廿 (or 二十 for exactly 20) and 3 gives 三十. So 15 becomes 十五, 21 becomes 廿一 and 30
     * becomes 三十, while single digits come straight from normalLunarDays. A negative number throws
     * NumberFormatException when Integer.parseInt reaches the minus sign.
     */
    private String transNumtoCH(int dayNum) {

        String numCH = "";
        char[] numChars = String.valueOf(dayNum).toCharArray();
        for (int i = 0; i < numChars.length; i++) {
            for (int j = 0; j < 10; j++) {
                if (Integer.parseInt("" + numChars[i]) == (j + 1)) {
                    if (i == 0 && numChars.length > 1 && j == 1) {
                        if (dayNum == 20) {
                            numCH += "二十";
                        } else {
                            numCH += "廿";
                        }
                    } else if (i == 0 && numChars.length > 1 && j == 0) {
                        numCH += "十";
                    } else if (i == 0 && numChars.length > 1 && j == 2) {
                        numCH += "三十";
                    } else {
                        numCH += normalLunarDays[j];
                    }
                }
            }
        }
        return numCH;
    }

    //更改年份使用的比较特殊方法
    private String transNumYeartoCHYear(int dayNum) {

        // Spells each decimal digit with yearLunarDays, zeros included, and adds no place words,
        // so 2005 becomes 二零零五. A negative year throws NumberFormatException on its minus sign.
        String numCH = "";
        char[] numChars = String.valueOf(dayNum).toCharArray();
        for (int i = 0; i < numChars.length; i++) {
            for (int j = 0; j < 10; j++) {
                if (Integer.parseInt("" + numChars[i]) == (j)) {
                    numCH += yearLunarDays[j];
                }
            }
        }
        return numCH;
    }

}
