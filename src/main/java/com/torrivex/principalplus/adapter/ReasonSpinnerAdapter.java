/*
 * Backs a Spinner of absentee reasons with an empty AbsenteeReason placeholder at index 0. The
 * closed spinner shows the placeholder as grey prompt text and real reasons in dark grey. The
 * drop-down hides index 0 behind a zero-height, GONE view so it cannot be picked. getCount and
 * getItem read the adapter's own list rather than the array given to ArrayAdapter, and
 * updateContent rebuilds that list with the placeholder in front.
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
import com.torrivex.principalplus.models.AbsenteeReason;

import java.util.ArrayList;
import java.util.List;

public class ReasonSpinnerAdapter extends ArrayAdapter<AbsenteeReason> {

    Context context;
    int resource;
    /**
     * Index 0 always holds the placeholder and real reasons start at 1, so a reason's index here
     * is its input index plus one.
     */
    ArrayList<AbsenteeReason> stringArrayList;

    public ReasonSpinnerAdapter(Context context, int resourceId,AbsenteeReason[] objects) {
        super(context, resourceId, objects);
        stringArrayList = new ArrayList<>();
        stringArrayList.add(new AbsenteeReason());

        for (int i = 0; i < objects.length; i++) {
            stringArrayList.add(objects[i]);
        }

        this.context = context;

        resource = resourceId;
    }

    @Override
    public int getCount() {
        return stringArrayList.size();
    }

    @Override
    public AbsenteeReason getItem(int position) {
        return stringArrayList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        TextView spinnerText;
        LayoutInflater inflater = LayoutInflater.from(context);

        spinnerText = (TextView)inflater.inflate(resource, null);

        if (position != 0) {
            // Set the text color to dark grey and return the reason text
            AbsenteeReason reason = stringArrayList.get(position);

            spinnerText.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
            spinnerText.setText(reason.getReasonText());
        } else {
            // position is 0, set the color to grey and return the default text
            spinnerText.setTextColor(ContextCompat.getColor(context, R.color.grey));
            spinnerText.setText(R.string.empty_spinner_item);
        }

        // Padding is cleared only for the closed spinner; drop-down rows keep the layout's
        // padding.
        spinnerText.setPadding(0, 0, 0, 0);

        return spinnerText;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        TextView spinnerText;
        LayoutInflater inflater = LayoutInflater.from(context);

        spinnerText = (TextView) inflater.inflate(resource, null);

        spinnerText.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));

        if (position != 0) {
            spinnerText.setText(stringArrayList.get(position).getReasonText());
        }

        if (position == 0) {
            spinnerText.setText(R.string.empty_spinner_item);

            // Don't show the 0-th element in the drop down menu
            spinnerText = (TextView) inflater.inflate(resource, null);
            spinnerText.setHeight(0);
            spinnerText.setVisibility(View.GONE);
        }

        return spinnerText;
    }

    public void updateContent(List<AbsenteeReason> arrayList) {
        stringArrayList = new ArrayList<>();
        // The placeholder is added back first so index 0 keeps its meaning after an update.
        stringArrayList.add(new AbsenteeReason());

        for (int i = 0; i < arrayList.size(); i++) {
            stringArrayList.add(arrayList.get(i));
        }

        notifyDataSetChanged();
    }
}
