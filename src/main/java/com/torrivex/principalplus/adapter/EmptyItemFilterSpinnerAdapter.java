/*
 * A spinner adapter over FilterItem entries in which a null entry stands for none. Both the closed
 * spinner view and each dropdown row inflate a new TextView from the given resource and label the
 * item. Type 1 shows the child's first and last name, and any other type shows the community's
 * medium name. updateContent swaps the list every override reads from, and getItemId returns -1
 * for a null entry and the filter id otherwise.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FilterItem;

import java.util.ArrayList;

public class EmptyItemFilterSpinnerAdapter extends ArrayAdapter<FilterItem> {

    /**
     * getCount, getItem, getItemId and both view methods read this field, so after updateContent
     * they all follow the new list.
     */
    ArrayList<FilterItem> filterItems;
    Context context;
    int resource;

    public EmptyItemFilterSpinnerAdapter(Context context, int textViewResourceId, ArrayList<FilterItem> filterItems) {
        super(context, textViewResourceId, filterItems);
        this.filterItems = filterItems;
        this.context = context;
        this.resource = textViewResourceId;
    }

    public int getCount() {
        return filterItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterItem filterItem = filterItems.get(position);
        // convertView is ignored and the layout is inflated without a parent on each call, so the
        // resource's root must be a TextView for the cast to hold.
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);
        if (filterItem == null) {
            label.setText(R.string.none);
        } else {
            // filter type 1 is a child
            if (filterItem.getFilterType() == 1){
                label.setText(String.format("%s %s", filterItem.getFilterChild().getFirstName(), filterItem.getFilterChild().getLastName()));
            }else {
                label.setText(filterItem.getFilterCommunity().getMediumName());
            }
        }
        label.setTextColor(getContext().getResources().getColor(R.color.dark_grey));
        // Padding is cleared only in the closed spinner view; dropdown rows keep the layout's own
        // padding.
        label.setPadding(0,0,0,0);
        return (label);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        FilterItem filterItem = filterItems.get(position);
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);
        label.setTextColor(context.getResources().getColor(R.color.dark_grey));
        if (filterItem == null) {
            label.setText(R.string.none);
        } else {
            if (filterItem.getFilterType() == 1){
                label.setText(String.format("%s %s", filterItem.getFilterChild().getFirstName(), filterItem.getFilterChild().getLastName()));
            }else {
                label.setText(filterItem.getFilterCommunity().getMediumName());
            }
        }
        return (label);
    }


    public void updateContent(ArrayList<FilterItem> filterItems) {
        this.filterItems = filterItems;
        notifyDataSetChanged();
    }

    @Override
    public FilterItem getItem(int position) {
        return filterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A null entry gets -1, so callers can tell the none choice from a real filter id.
        return filterItems.get(position) == null ? -1 : filterItems.get(position).getFilterId();
    }
}
