/*
 * Feeds a spinner with staff channels, showing each channel's name in a label inflated from the
 * constructor's resource, both in the closed spinner and in its drop-down. The count, item and id
 * lookups all read the adapter's own channel list, which updateContent can replace.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.StaffChannel;

import java.util.ArrayList;

public class StaffChannelSpinnerAdapter extends ArrayAdapter<StaffChannel> {

    ArrayList<StaffChannel> channels;
    Context context;
    int resource;

    public StaffChannelSpinnerAdapter(Context context, int textViewResourceId,   ArrayList<StaffChannel> channels) {
        super(context, textViewResourceId, channels);
        this.channels = channels;
        this.context = context;
        this.resource = textViewResourceId;
    }

    public int getCount(){
        return channels.size();
    }

    public StaffChannel getItem(int position){
        return channels.get(position);
    }

    public long getItemId(int position){
        // Item ids are the channel ids, not the positions.
        return channels.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        StaffChannel channel = channels.get(position);
        // The resource must have a TextView as its root, since the inflated view is cast straight
        // to one; a new label is inflated on each call.
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);

        label.setText(channel.getName());
        label.setTextColor(getContext().getResources().getColor(R.color.dark_grey));
        // Padding is cleared only on the closed spinner's label; drop-down rows keep the layout's
        // own padding.
        label.setPadding(0,0,0,0);

        return label;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        StaffChannel channel = channels.get(position);
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);
        label.setTextColor(context.getResources().getColor(R.color.dark_grey));
        label.setText(channel.getName());

        return label;
    }

    public void updateContent(ArrayList<StaffChannel> channels) {
        // The superclass keeps the list given to its constructor, so it is the overridden
        // getCount, getItem and getItemId that make this new list visible.
        this.channels = channels;
        notifyDataSetChanged();
    }
}
