package com.torrivex.principalplus.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that would make the field's number smaller than min or larger than max. An
 * empty field or a lone "." is let through, so the user can start typing.
 */
public class MinMaxFilter implements InputFilter {

    private final float min;
    private final float max;

    public MinMaxFilter(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public MinMaxFilter(String min, String max) {
        this(Float.parseFloat(min), Float.parseFloat(max));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".")) return null;
        try {
            float value = Float.parseFloat(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
