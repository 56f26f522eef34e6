/*
 * Gregorian calendar helpers: leap years, month lengths, the weekday of a date (0 = Sunday to 6 =
 * Saturday), Chinese weekday labels and today's date. initToday fills the static thisYear,
 * thisMonth and thisDay, which getWeekdayToday reads, so it must run first. The by-date methods
 * build a Date with the deprecated (year-1900, month-1, day) constructor and read DAY_OF_WEEK from
 * a GMT+8 Calendar.
 */
package com.wellaza.easycalendar.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SolarCalendar {
    /**
     * Static and shared by every caller; getDaysOfMonth overwrites it and returns it.
     */
    private static int daysOfMonth = 0;  //当前月份天数
    private int dayOfWeek = 0;

    //用基本参数形式显示日期。
    public static int thisYear;
    public static int thisMonth;
    public static int thisDay;


    /*
     * 判断是否为闰年(用来确定公历2月的天数)
     */
    public static boolean isLeapYear(int year) {
        // Century years must be divisible by 400: 1900 is not a leap year, 2000 is, and any other
        // year divisible by 4 is.
        return ((year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0));
    }

    /*
     * 某年某月的天数
     */
    public static int getDaysOfYearMonth(int year, int month) {
        return getDaysOfMonth(isLeapYear(year), month);
    }

    /*
     * 某月的天数，month 为 1~12
     */
    public static int getDaysOfMonth(boolean isLeapyear, int month) {
        // A month outside 1..12 matches no case and returns whatever daysOfMonth last held, which
        // starts at 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                // 判断是不是闰年，再确定二月份的天数
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
        }
        return daysOfMonth;
    }

    /**
     * 获取某月中一号是星期几
     *
     * @param year
     * @param month
     * @return 0~6
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 maps to index 0.
        cal.set(year, month - 1, 1);
        // 早算出了一号是周几，以后的工作都是围绕这个数字进行的加减
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
        return dayOfWeek;
    }

    /**
     * 获取当前周的某一天
     * @param week 1,2,3,4,5,6,0
     * @return
     */
    public static int getWeekdayToday(int week) {
        int targetWeekday;
        // Index 0..5 maps to weekdays 1..6 (Monday to Saturday), and 6 maps to 0 (Sunday).
        if (week < 6) {
            targetWeekday = week + 1;
        } else {
            targetWeekday = 0;
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // The Date constructor takes the year offset from 1900 and a zero-based month.
        int da = thisYear - 1900;
        int mo = thisMonth - 1;
        Date date = new Date(da, mo, thisDay);
        calendar.setTime(date);

        int todayWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        todayWeekday  =  todayWeekday - 1;
        int resultDay = 0;
        // Finds the day of the month of the same or next occurrence: today Wednesday (3) the 10th,
        // target Monday (1) gives -2, so 10+7-2 = 17; target Friday (5) gives 10+2 = 12.
        resultDay = targetWeekday-todayWeekday;
        if (resultDay>=0) {
            resultDay = thisDay + resultDay;
        }else{
            resultDay = thisDay+7+resultDay;
        }
        if (resultDay>getDaysOfYearMonth(thisYear,thisMonth)) {
            resultDay = getDaysOfYearMonth(thisYear,thisMonth)-resultDay;
        }

        return resultDay;


    }



    public static int getWeekDayIntByDate(int year,int month,int day)
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int da = year - 1900;
        int mo = month - 1;
        Date date = new Date(da, mo, day);
        c.setTime(date);
        int i = c.get(Calendar.DAY_OF_WEEK);
        i = i - 1;
        return i;
    }

    public static String getWeekDayByDate(int year,int month,int day)
    {
        String result = null;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int da = year - 1900;
        int mo = month - 1;
        Date date = new Date(da, mo, day);
        c.setTime(date);
        int i = c.get(Calendar.DAY_OF_WEEK);

        // Weekday 0..6 picks a short label; Calendar never returns a value outside 1..7, so the
        // default branch is not reached.
        switch (i - 1)
        {
            case 1:
                result = "周一";
                break;
            case 2:
                result = "周二";
                break;
            case 3:
                result = "周三";
                break;
            case 4:
                result = "周四";
                break;
            case 5:
                result = "周五";
                break;
            case 6:
                result = "周六";
                break;
            case 0:
                result = "周日";
                break;
            default:
                break;
        }
        return result;
    }

    public static String getWeekDayZhouByDate(int year,int month,int day)
    {
        String result = null;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int da = year - 1900;
        int mo = month - 1;
        Date date = new Date(da, mo, day);
        c.setTime(date);
        int i = c.get(Calendar.DAY_OF_WEEK);

        switch (i - 1)
        {
            case 1:
                result = "星期一";
                break;
            case 2:
                result = "星期二";
                break;
            case 3:
                result = "星期三";
                break;
            case 4:
                result = "星期四";
                break;
            case 5:
                result = "星期五";
                break;
            case 6:
                result = "星期六";
                break;
            case 0:
                result = "星期日";
                break;
            default:
                break;
        }
        return result;
    }

    public static void initToday() {
        Date date = new Date();
        // The unpadded "yyyy-M-d" pattern has exactly two dashes, so split("-") gives year, month
        // and day fields that parse directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String mCurrentDate = sdf.format(date);
        thisYear = Integer.parseInt(mCurrentDate.split("-")[0]);
        thisMonth = Integer.parseInt(mCurrentDate.split("-")[1]);
        thisDay = Integer.parseInt(mCurrentDate.split("-")[2]);
    }

    /**
     * Each getter reads the clock again, so calls made on either side of midnight can return parts
     * of different dates.
     */
    public static int getThisYear(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        return Integer.parseInt(sdf.format(date).split("-")[0]);
    }

    public static int getThisMonth(){

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        return Integer.parseInt(sdf.format(date).split("-")[1]);
    }
    public static int getThisDay(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        return Integer.parseInt(sdf.format(date).split("-")[2]);
    }
}
