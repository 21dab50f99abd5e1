/*
 * Pins DateUtil's date helpers. The field getters pad to two digits so they rebuild the parsed
 * text, and the week name comes in two styles picked by an int. showLastTime buckets an age into
 * Chinese relative phrases, and getStartAndEndTime turns a day-count label into a start and end
 * string. Bad input yields an empty string, zero or the current time, depending on the method.
 */
package com.accenture.jifeng.utils;

import static org.junit.Assert.*;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job 20: DateUtil's fields, week names, ages and ranges. */
public class DateUtilTest {
    private final SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Test
    public void paddedFieldsAndWeekNames() {
        Calendar c = DateUtil.getCalendarFromStr("2017-03-05 03:04:05", full);
        assertEquals("2017-03-05 03:04:05", DateUtil.getYearFromCalendar(c) + "-" + DateUtil.getMonthFromCalendar(c) + "-"
                + DateUtil.getDayFromCalendar(c) + " " + DateUtil.getHourFromCalendar(c) + ":"
                + DateUtil.getMinuteFromCalendar(c) + ":" + DateUtil.getSecondFromCalendar(c));
        // 2017-03-05 was a Sunday. Style 0 gives the 周 form, and style 1 below gives the 星期 form
        // for 2017-12-16, a Saturday.
        assertEquals("周日", DateUtil.getWeekFromCalendar(c, 0));
        c = DateUtil.getCalendarFromStr("2017-12-16 15:30:45", full);
        assertEquals("12-16 15:30:45", DateUtil.getMonthFromCalendar(c) + "-" + DateUtil.getDayFromCalendar(c) + " "
                + DateUtil.getHourFromCalendar(c) + ":" + DateUtil.getMinuteFromCalendar(c) + ":" + DateUtil.getSecondFromCalendar(c));
        assertEquals("星期六", DateUtil.getWeekFromCalendar(c, 1));
    }

    @Test
    public void showLastTimeRanges() {
        // The ages are in seconds and sit on each side of a boundary. Below 60, including a
        // negative age, the phrase is 刚刚. Minutes start at 60, hours at 3600 and days at 86400.
        // Months count 30 days from 2592000, years count 360 days from 31104000, and 62208000 is
        // two such years.
        long[] ages = {-5, 0, 59, 60, 3599, 3600, 86399, 86400, 2591999, 2592000, 31103999, 31104000, 62208000};
        String[] said = {"刚刚", "刚刚", "刚刚", "1分钟前", "59分钟前", "1小时前", "23小时前", "1天前", "29天前",
                "1个月前", "11个月前", "1年前", "2年前"};
        long now = 1_700_000_000_000L;
        for (int i = 0; i < ages.length; i++) {
            // The second argument is the earlier moment in milliseconds, so each age is scaled by
            // 1000.
            assertEquals(said[i], DateUtil.showLastTime(now, now - ages[i] * 1000));
        }
    }

    @Test
    public void startAndEndTime() throws Exception {
        String[] labels = {"一天", "三天", "五天", "七天", "十天"};
        int[] days = {1, 3, 5, 7, 10};
        for (int i = 0; i < labels.length; i++) {
            String[] range = DateUtil.getStartAndEndTime(labels[i]);
            long span = full.parse(range[1]).getTime() - full.parse(range[0]).getTime();
            // The end always falls one second short of whole days: for 三天 the two strings are 3 *
            // 86400000 - 1000 = 259199000 ms apart.
            assertEquals(labels[i], days[i] * 86400000L - 1000, span);
        }
        // A label outside the five known ones gives two empty strings.
        assertArrayEquals(new String[]{"", ""}, DateUtil.getStartAndEndTime("一月"));
    }

    @Test
    public void badInput() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("2017/03/05", DateUtil.getTimeStr("2017-03-05", day, new SimpleDateFormat("yyyy/MM/dd")));
        // Unparsable and empty text both give an empty string.
        assertEquals("", DateUtil.getTimeStr("bad", day, day));
        assertEquals("", DateUtil.getTimeStr("", day, day));
        // getTimeMillisFromDate gives 0 for bad text but about the current time for an empty
        // string. getDateFromStr falls back to the current time for bad text.
        assertEquals(0, DateUtil.getTimeMillisFromDate("bad", day));
        assertTrue(System.currentTimeMillis() - DateUtil.getTimeMillisFromDate("", day) < 1000);
        assertTrue(System.currentTimeMillis() - DateUtil.getDateFromStr("bad", day).getTime() < 1000);
    }
}
