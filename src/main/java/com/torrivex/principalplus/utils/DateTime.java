package com.torrivex.principalplus.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats one point in time for lists, in the app's language (LANGUAGE).
 */
public class DateTime {

    private final long time;

    public DateTime(long time) {
        this.time = time;
    }

    /**
     * The time for today's items ("14:05"), day and month for this year's ("07 Mar") and the full
     * date for older ones ("07 Mar 2021").
     */
    public String getTimeString(Context context) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();

        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "dd MMM yyyy";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "dd MMM";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, DateHelper.getLocale(context)).format(new Date(time));
    }

    /**
     * The date without a time of day, e.g. "07 Mar 2021".
     */
    public String calculateDateNoTime(Context context) {
        return new SimpleDateFormat("dd MMM yyyy", DateHelper.getLocale(context)).format(new Date(time));
    }
}
