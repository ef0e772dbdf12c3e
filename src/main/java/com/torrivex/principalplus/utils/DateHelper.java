package com.torrivex.principalplus.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date tests and labels for events. Labels of a null date are "", so a binding can call them
 * before its event is set.
 */
public class DateHelper {

    public static boolean isSameDay(Date start, Date end) {
        if (start == null || end == null) return false;
        Calendar first = Calendar.getInstance();
        first.setTime(start);
        Calendar second = Calendar.getInstance();
        second.setTime(end);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * An all-day event starts at 00:00 and ends at 23:59 (or at 00:00 of a later day).
     */
    public static boolean isAllDay(Date start, Date end) {
        if (start == null || end == null) return false;
        Calendar first = Calendar.getInstance();
        first.setTime(start);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        boolean startsAtMidnight = first.get(Calendar.HOUR_OF_DAY) == 0 && first.get(Calendar.MINUTE) == 0;
        boolean endsAtDayEnd = last.get(Calendar.HOUR_OF_DAY) == 23 && last.get(Calendar.MINUTE) == 59;
        boolean endsAtMidnight = last.get(Calendar.HOUR_OF_DAY) == 0 && last.get(Calendar.MINUTE) == 0
                && end.after(start);
        return startsAtMidnight && (endsAtDayEnd || endsAtMidnight);
    }

    /**
     * The time of day, e.g. "09:30".
     */
    public static String getTime(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
    }

    /**
     * The day of the month, e.g. "07".
     */
    public static String getDay(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
    }

    /**
     * The short month name in the app's language (LANGUAGE), e.g. "Mar" or "Mrt".
     */
    public static String getMonth(Date date, Context context) {
        if (date == null) return "";
        return new SimpleDateFormat("MMM", getLocale(context)).format(date);
    }

    /**
     * The locale of the LANGUAGE setting, or the device locale when none is stored or no context
     * is given.
     */
    static Locale getLocale(Context context) {
        if (context == null) return Locale.getDefault();
        String language = SharedPreferencesManager.getInstance(context).getString("LANGUAGE");
        return language.isEmpty() ? Locale.getDefault() : new Locale(language);
    }
}
