/*
 * Spinner adapter for choosing a language, where position 0 is a placeholder. The closed spinner
 * shows the placeholder as the empty_spinner_item string in grey, and the drop-down list hides it.
 * Display names come from the array passed in, while getItem returns the entry at the same index
 * of the language_codes array resource, so the two arrays must line up index for index.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrivex.principalplus.R;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageSpinnerAdapter extends ArrayAdapter<String> {
    ArrayList<String> stringArrayList;
    Context context;
    int resource;

    public LanguageSpinnerAdapter(Context context, int resource, String[] stringArrayList) {
        super(context, resource, stringArrayList);
        this.stringArrayList = new ArrayList<>();
        Collections.addAll(this.stringArrayList, stringArrayList);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return stringArrayList.size();
    }

    @Override
    public String getItem(int position) {
        // Position 0 yields null so that callers can tell when no language is chosen. For names
        // {placeholder, A, B}, position 2 returns the third entry of language_codes.
        if (position == 0) return null;
        else return context.getResources().getStringArray(R.array.language_codes)[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textview = (TextView) LayoutInflater.from(context).inflate(resource, null);

        // Real entries show their name in dark grey. The placeholder ignores its own array text
        // and shows the empty_spinner_item string in grey.
        if (position != 0) {
            String string = stringArrayList.get(position);
            textview.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
            textview.setText(string);
        } else {
            textview.setTextColor(ContextCompat.getColor(context, R.color.grey));
            textview.setText(R.string.empty_spinner_item);
        }

        // Clearing the padding applies only to the closed spinner's view.
        textview.setPadding(0, 0, 0, 0);

        return textview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(resource, null);
        textView.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        if (position != 0)
            textView.setText(stringArrayList.get(position));

        // The placeholder entry at position 0 is hidden in the drop-down list
        if (position == 0) {
            textView.setText(stringArrayList.get(position));
            // For position 0 the returned view is a newly inflated one with zero height that is
            // set to GONE, so the placeholder takes no space in the drop-down.
            textView = (TextView) LayoutInflater.from(context).inflate(resource, null);
            textView.setHeight(0);
            textView.setVisibility(View.GONE);
        }

        return textView;
    }
}
