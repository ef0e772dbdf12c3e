/*
 * A spinner adapter for strings whose first entry serves as a hint. It shows grey in the closed
 * spinner and is hidden in the dropdown, while every other entry shows dark grey. The strings are
 * copied into the adapter's own list when it is built, and updateContent replaces that list.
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

public class EmptyItemSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Every override reads this list, not the array passed to the superclass.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    Context context;
    int resource;

    public EmptyItemSpinnerAdapter(Context context, int textViewResourceId, String[] strings) {
        super(context, textViewResourceId, strings);
        // Copies the array element by element, so later changes to the array do not reach this
        // list.
        for (String string: strings) {
            stringArrayList.add(string);
        }
        this.context = context;
        this.resource = textViewResourceId;
    }

    public int getCount() {
        return stringArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return stringArrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = stringArrayList.get(position);
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);
        label.setText(item);
        // Position 0 is the hint and is greyed; every other position shows in dark grey.
        if (position != 0){
            label.setTextColor(getContext().getResources().getColor(R.color.dark_grey));
        }else{
            label.setTextColor(getContext().getResources().getColor(R.color.grey));
        }
        label.setPadding(0,0,0,0);
        return (label);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        String item = stringArrayList.get(position);
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);
        label.setTextColor(context.getResources().getColor(R.color.dark_grey));
        label.setText(item);
        // For position 0 a new blank label of zero height, marked GONE, replaces the filled one.
        // With entries "Pick one" and "Red", the closed spinner first shows "Pick one" and the
        // dropdown lists only "Red".
        if (position == 0){
            label = (TextView) LayoutInflater.from(context).inflate(resource, null);
            label.setHeight(0);
            label.setVisibility(View.GONE);
        }
        return (label);
    }

    /**
     * The first element of the new list becomes the new hint.
     */
    public void updateContent(ArrayList<String> stringArrayList) {
        this.stringArrayList = stringArrayList;
        notifyDataSetChanged();
    }
}
