package com.torrivex.principalplus.utils;

import androidx.room.TypeConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Room converter for dates, stored as GMT text in the API's format "yyyy-MM-dd'T'HH:mm:ss'Z'"
 * (the format of EXPIRES_AT as well). A null or unparseable string gives a null date.
 */
public class DateTypeAdapter {

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    @TypeConverter
    public Date toDate(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            return format().parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    @TypeConverter
    public String toString(Date date) {
        return date == null ? null : format().format(date);
    }
}
