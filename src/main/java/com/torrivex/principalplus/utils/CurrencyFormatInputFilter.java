package com.torrivex.principalplus.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts only an amount with at most two decimals, e.g. "1250", "1250." or "1250.5", and rejects
 * the edit otherwise.
 */
public class CurrencyFormatInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
