package com.torrivex.principalplus.utils;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room converter for a list of strings, stored as one comma-separated string: ["3", "42", "9"]
 * is stored as "3,42,9". ArticleDao's LIKE patterns on connectIds rely on this format. A null
 * list is stored as null, and an empty string reads back as an empty list.
 */
public class ArrayTypeAdapter {

    @TypeConverter
    public String fromArray(List<String> list) {
        if (list == null) return null;
        return TextUtils.join(",", list);
    }

    @TypeConverter
    public List<String> toArray(String value) {
        if (value == null) return null;
        if (value.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
