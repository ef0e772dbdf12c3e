/*
 * Spinner adapter that shows strings in dark grey, each row inflated from the caller's layout
 * resource, whose root must be a TextView because the result is cast to one. The constructor
 * copies the strings into its own list, and getCount, getView and getDropDownView all read that
 * copy, so later changes to the caller's list do not change the rows shown. Each call inflates a
 * new view and leaves convertView unused.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivex.principalplus.R;

import java.util.ArrayList;

public class ItemSpinnerAdapter extends ArrayAdapter<String> {
    ArrayList<String> stringArrayList = new ArrayList<>();

    Context context;
    int resource;

    public ItemSpinnerAdapter(Context context, int resource, ArrayList<String> stringArrayList) {
        super(context, resource, stringArrayList);
        for (String s : stringArrayList) this.stringArrayList.add(s);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return stringArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String string = stringArrayList.get(position);
        TextView textview = (TextView) LayoutInflater.from(context).inflate(resource, null);

        textview.setText(string);
        textview.setTextColor(getContext().getResources().getColor(R.color.dark_grey));

        // Only the closed spinner's selected view has its padding cleared; drop-down rows keep the
        // padding from the layout.
        textview.setPadding(0, 0, 0, 0);

        return textview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        String string = stringArrayList.get(position);
        TextView textView = (TextView) LayoutInflater.from(context).inflate(resource, null);

        textView.setTextColor(context.getResources().getColor(R.color.dark_grey));
        textView.setText(string);

        return textView;
    }
}
