/*
 * Holds two small time helpers: a clock-style display of milliseconds and a count of days until a
 * date some years ahead.
 */
package com.bravetra.ss.view.utils;

import java.util.Calendar;
import java.util.Locale;

public class PensionMonthUtils {

    /** 毫秒 → "分:秒" */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Milliseconds are truncated to whole seconds. For example, 125999 ms gives 125 s, shown
        // as "02:05". Minutes are not capped at 59.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 今天到 years 年后同一天的天数 */
    public static int getLeftDays(int years) {
        Calendar now = Calendar.getInstance();
        Calendar end = (Calendar) now.clone();
        end.add(Calendar.YEAR, years);
        // Calendar.add moves the year and clamps the day, so adding one year to February 29 lands
        // on February 28. The span is divided into whole days with truncation.
        return (int) ((end.getTimeInMillis() - now.getTimeInMillis()) / (24L * 60 * 60 * 1000));
    }
}
