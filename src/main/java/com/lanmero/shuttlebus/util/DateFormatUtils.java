/*
 * Formats and parses timestamps with SimpleDateFormat patterns, shows a localized "today" label
 * for the current day, and finds a month's last day. Each call builds its own formatter or
 * Calendar, so the methods share no state.
 */
package com.lanmero.shuttlebus.util;

import android.content.Context;

import com.lanmero.shuttlebus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatUtils {

    public static String formatDateOrToday(Context context, long dateStamp, String format) {
        Calendar today = Calendar.getInstance();
        int todayDay = today.get(Calendar.DAY_OF_YEAR);
        int todayYear = today.get(Calendar.YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateStamp);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);

        // Both day-of-year and year must match, so the same date a year earlier is formatted
        // rather than labelled today.
        if (day == todayDay && year == todayYear) {
            return context.getString(R.string.today);
        } else {
            return formatDate(new Date(dateStamp), format);
        }
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static String formatMillis(long millis, String format) {
        return formatDate(new Date(millis), format);
    }

    /**
     * 获取指定年月的最后一天
     */
    public static Date lastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // 先置为1号，避免当前日期超出目标月份天数时滚动到下个月
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, year);
        // Month is zero-based as in Calendar, so 1 means February, and getActualMaximum then gives
        // 28 or 29 depending on the year.
        calendar.set(Calendar.MONTH, month);
        int lastDay = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, lastDay);
        // Only the date fields change, so the result keeps the current time of day.
        return calendar.getTime();
    }


    public static long parseToMillis(String dateStr, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = dateFormat.parse(dateStr);
        // Unparsable text makes parse throw ParseException to the caller; a null result maps to 0.
        return date == null ? 0 : date.getTime();
    }
}
