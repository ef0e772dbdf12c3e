/*
 * Shows an array of strings as a list, one row per string, inflating the list_item_info layout
 * with its image hidden and putting the string in its text view.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivex.principalplus.R;

/**
 * The entries of the settings list, one title per row, in the row layout of the info list.
 */
public class ProfileListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] items;

    public ProfileListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the array is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are inflated only when no recycled view is passed in. Hiding new_image once at
        // inflation is enough, because no code here shows it again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_info, viewGroup, false);
            view.findViewById(R.id.new_image).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.category_text)).setText(items[position]);
        return view;
    }
}
