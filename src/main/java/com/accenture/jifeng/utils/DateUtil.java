/*
 * Static helpers that convert between date strings, Date, Calendar and epoch milliseconds, and
 * build display text from them. The parsing methods take a SimpleDateFormat from the caller and,
 * when parsing fails, fall back to the current time, to zero or to an empty string.
 * getStartAndEndTime chains the zero-padded field getters for month, day, hour, minute and second
 * to build yyyy-MM-dd HH:mm:ss strings. showLastTime and getWeekFromCalendar produce relative-age
 * and weekday labels. No state is kept between calls.
 */
package com.accenture.jifeng.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 获取date
     *
     * @param dateStr 1986-07-30
     * @param sdf     SimpleDateFormat("yyyy-MM-dd")
     * @return 解析失败时返回当前时间
     */
    public static Date getDateFromStr(String dateStr, SimpleDateFormat sdf) {
        Date currentDate;
        try {
            // A ParseException is caught below, so callers cannot tell a failed parse from a
            // string that named the current moment.
            currentDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // Fallback: the current time replaces an unparsable string, e.g. "30/07/1986" parsed
            // against yyyy-MM-dd.
            currentDate = new Date();
        }
        return currentDate;
    }

    /**
     * @param dateStr 日期时间
     *                1986-07-30
     *                2017-03-02 00:00:00
     * @param sdf     SimpleDateFormat("yyyy-MM-dd")
     * @return 解析失败时返回当前时间的Calendar
     */
    public static Calendar getCalendarFromStr(String dateStr, SimpleDateFormat sdf) {
        Date currentDate;
        try {
            currentDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            currentDate = new Date();
        }
        // Calendar.getInstance starts at the current time in the default zone and locale, and
        // setTime then overwrites it with the parsed or fallback instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        return calendar;
    }

    /**
     * 获取星期
     *
     * @param calendar
     * @param mode     0 => "周日",一,二,三,四,五,六  1 => "星期一","星期二"这种
     * @return "星期"
     */
    public static String getWeekFromCalendar(Calendar calendar, int mode) {
        // Any mode other than 0 or 1 keeps this array of seven nulls, so the method returns null.
        String[] weekDays = new String[7];
        if (mode == 0) {
            weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        } else if (mode == 1) {
            weekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index 0..6
        // that matches both arrays, which start with Sunday; e.g. Wednesday is 4, giving index 3
        // and 周三.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Clamp that keeps the index from going below zero.
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * 获取年份
     *
     * @param calendar
     * @return
     */
    public static String getYearFromCalendar(Calendar calendar) {
        // No padding is applied, so a year of 986 gives "986", not a four-digit string.
        return "" + calendar.get(Calendar.YEAR);
    }

    /**
     * 获取月份
     * 补0操作
     *
     * @param calendar
     * @return
     */
    public static String getMonthFromCalendar(Calendar calendar) {
        String strMonth;
        // Calendar.MONTH is zero-based (January is 0), so one is added before padding; e.g. 2
        // becomes 3 and then "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        // Values below 10 get a leading zero, so every result has exactly two digits.
        if (month < 10) {
            strMonth = "0" + month;
        } else {
            strMonth = "" + month;
        }
        return strMonth;
    }

    /**
     * 获取日
     * 补0操作
     *
     * @param calendar
     * @return
     */
    public static String getDayFromCalendar(Calendar calendar) {
        String strDay;
        // DATE is the day of the month, 1..31; e.g. 5 becomes "05" and 17 stays "17".
        int day = calendar.get(Calendar.DATE);
        if (day < 10) {
            strDay = "0" + day;
        } else {
            strDay = "" + day;
        }
        return strDay;
    }

    /**
     * 小时
     * 补0操作
     *
     * @param calendar
     * @return
     */
    public static String getHourFromCalendar(Calendar calendar) {
        String strHour;
        // HOUR_OF_DAY is the 24-hour value 0..23, so 3 p.m. yields "15" and midnight yields "00".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = "" + hour;
        }
        return strHour;
    }

    /**
     * 分钟
     * 补0操作
     *
     * @param calendar
     * @return
     */
    public static String getMinuteFromCalendar(Calendar calendar) {
        String strMinute;
        // Minute 0..59 gets the same padding as the other fields, e.g. 7 gives "07".
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = "" + minute;
        }
        return strMinute;
    }


    /**
     * 秒
     * 补0操作
     *
     * @param calendar 秒
     * @return
     */
    public static String getSecondFromCalendar(Calendar calendar) {
        String strSecond;
        // Second gets the same two-digit padding, e.g. 0 gives "00".
        int second = calendar.get(Calendar.SECOND);
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = "" + second;
        }
        return strSecond;
    }


    /**
     * 距今多久的描述，一个月按30天、一年按12个月计算
     */
    public static String showLastTime(long currentTimeMillis, long itemtime) {
        // Both inputs are truncated to whole seconds before subtracting, so the difference counts
        // elapsed seconds; e.g. inputs 3,700,000 ms apart give 3700.
        long time = (currentTimeMillis / 1000) - (itemtime / 1000);

        // Under one minute reads as "just now". A negative gap, where the item lies in the future,
        // skips every branch below and also ends at "just now".
        if (time < 60 && time >= 0) {
            return "刚刚";
        }

        if (time >= 60 && time < 60 * 60) {
            // Integer division truncates, so 3599 seconds gives 59 minutes.
            return (time / 60) + "分钟前";
        }

        if (time >= 60 * 60 && time < 60 * 60 * 24) {
            // E.g. 3700 s / 60 / 60 = 1, giving "1 hour ago".
            return (time / 60 / 60) + "小时前";
        }

        // A month counts as 30 days here, so 29 days and 23 hours still reads as 29 days.
        if (time >= 60 * 60 * 24 && time < 60 * 60 * 24 * 30) {
            return (time / 60 / 60 / 24) + "天前";
        }

        if (time >= 60 * 60 * 24 * 30 && time < 60 * 60 * 24 * 30 * 12) {
            // E.g. 100 days gives 100 / 30 = 3 months. A year is 12 such months, or 360 days.
            return (time / 60 / 60 / 24 / 30) + "个月前";
        }

        if (time >= 60 * 60 * 24 * 30 * 12) {
            // E.g. 400 days gives 400 / 360 = 1 year. The product 60*60*24*30*12 is 31,104,000,
            // which fits in an int, so it cannot overflow before being compared with the long.
            return (time / 60 / 60 / 24 / 30 / 12) + "年前";
        }

        // Reached only for negative differences, because the ranges above cover every value from
        // zero upward.
        return "刚刚";
    }

    /**
     * 后台日期的形式  xxxx-xx-xx
     *
     * @param dateStr xxxx-xx-xx type:yyyy-MM-dd
     * @param sdf   日期格式 例如 "yyyy-MM-dd"
     * @return long 时间戳，解析失败时为0
     */
    public static long getTimeMillisFromDate(String dateStr, SimpleDateFormat sdf) {
        long timeMillis = 0;

        // An empty or null string yields the current time rather than zero.
        if (TextUtils.isEmpty(dateStr)) {
            /*如果dateStr 没有，则默认设置当前的时间戳*/
            timeMillis = System.currentTimeMillis();
        } else {
            try {
                // On ParseException, timeMillis keeps its initial 0, which is the epoch.
                timeMillis = sdf.parse(dateStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return timeMillis;
    }

    /**
     * 获取现在的 通用的时间  参数:对于什么时间样式  yyyy-MM-dd hh:mm:ss MM-dd hh:mm/hh:mm a
     *
     * @param formatStr 时间的样式 例如:yyyy-MM-dd hh:mm MM-dd hh:mm/hh:mm a
     * @return
     */
    public static String getCurrentTime(String formatStr) {
        // Each call builds a new formatter that uses the default locale and zone. In the pattern,
        // hh is the 12-hour clock and HH the 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(new Date());
    }


    /**
     * 通用的将时间字符串格式化的方法
     *
     * @param timeStr
     * @param oldFormat
     * @param newFormat
     * @return 为空或解析失败时返回""
     */
    public static String getTimeStr(String timeStr, SimpleDateFormat oldFormat, SimpleDateFormat newFormat) {
        String timeResultStr;
        // Empty or null input returns "" without touching either formatter.
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        try {
            // E.g. an oldFormat of yyyy-MM-dd HH:mm:ss and a newFormat of MM-dd turn a full
            // timestamp into its month and day.
            Date date = oldFormat.parse(timeStr);
            timeResultStr = newFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            timeResultStr = "";
        }
        return timeResultStr;
    }

    /**
     * 按所选的时间段返回 {开始时间, 结束时间}，格式 yyyy-MM-dd HH:mm:ss，结束时间为当前时间前一秒
     */
    public static String[] getStartAndEndTime(String timeSelect) {
        Calendar mCalendar;
        long startTimeMillis;
        // Both slots default to "", so an unmatched selection returns two empty strings.
        String[] timeInfo = new String[2];
        String startDate = "";
        String endDate = "";
        long endTimeMillis;
        mCalendar = Calendar.getInstance();
        // The end is fixed one second before now and is taken before the switch, so every case
        // shares it.
        endTimeMillis = mCalendar.getTimeInMillis() - 1000;
        // A switch on a String throws NullPointerException for a null selection. Only the five
        // labels below are matched.
        switch (timeSelect) {
            case "一天":
                // The start is read while the calendar still holds now, before it is moved to the
                // end instant; 86,400,000 ms is 24 hours. E.g. now at 10:00:00 gives an end of
                // 09:59:59 today and a start of 10:00:00 yesterday.
                startTimeMillis = mCalendar.getTimeInMillis() - 86400000;
                // One calendar is reused: it is moved to the end instant and formatted, then moved
                // to the start instant and formatted.
                mCalendar.setTimeInMillis(endTimeMillis);
                endDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                mCalendar.setTimeInMillis(startTimeMillis);
                startDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                break;
            case "三天":
                // 259,200,000 ms is 3 × 86,400,000, so the start is three days before now.
                startTimeMillis = mCalendar.getTimeInMillis() - 259200000;
                mCalendar.setTimeInMillis(endTimeMillis);
                endDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                mCalendar.setTimeInMillis(startTimeMillis);
                startDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                break;
            case "五天":
                // 432,000,000 ms is five days.
                startTimeMillis = mCalendar.getTimeInMillis() - 432000000;
                mCalendar.setTimeInMillis(endTimeMillis);
                endDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                mCalendar.setTimeInMillis(startTimeMillis);
                startDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                break;
            case "七天":
                // 604,800,000 ms is seven days.
                startTimeMillis = mCalendar.getTimeInMillis() - 604800000;
                mCalendar.setTimeInMillis(endTimeMillis);
                endDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                mCalendar.setTimeInMillis(startTimeMillis);
                startDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                break;
            case "十天":
                // 864,000,000 ms is ten days.
                startTimeMillis = mCalendar.getTimeInMillis() - 864000000;
                mCalendar.setTimeInMillis(endTimeMillis);
                endDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                mCalendar.setTimeInMillis(startTimeMillis);
                startDate = DateUtil.getYearFromCalendar(mCalendar) + "-" + DateUtil.getMonthFromCalendar(mCalendar) + "-"
                        + DateUtil.getDayFromCalendar(mCalendar) + " " + DateUtil.getHourFromCalendar(mCalendar)
                        + ":" + DateUtil.getMinuteFromCalendar(mCalendar) + ":" + DateUtil.getSecondFromCalendar(mCalendar);
                break;
        }
        // The result array holds the start first, then the end.
        timeInfo[0] = startDate;
        timeInfo[1] = endDate;
        return timeInfo;
    }
}
