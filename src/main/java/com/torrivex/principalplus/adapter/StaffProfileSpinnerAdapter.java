/*
 * Feeds a spinner with staff profiles, showing each profile's name in a label inflated from the
 * constructor's resource, both in the closed spinner and in its drop-down. The overridden lookups
 * read the adapter's own profile list, so updateContent can swap it out.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Profile;

import java.util.ArrayList;

public class StaffProfileSpinnerAdapter extends ArrayAdapter<Profile> {

    ArrayList<Profile> profiles;
    Context context;
    int resource;

    public StaffProfileSpinnerAdapter(Context context, int textViewResourceId,   ArrayList<Profile> profiles) {
        super(context, textViewResourceId, profiles);
        this.profiles = profiles;
        this.context = context;
        this.resource = textViewResourceId;
    }

    public int getCount(){
        return profiles.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Profile profile = profiles.get(position);
        // The inflated root is cast to TextView, so the resource must be a layout whose root is a
        // TextView.
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);

        label.setText(profile.getName());
        label.setTextColor(getContext().getResources().getColor(R.color.dark_grey));
        // Zero padding applies only to the closed spinner's label, not to the drop-down rows.
        label.setPadding(0,0,0,0);

        return label;
    }

    public long getItemId(int pos) {
        // The spinner reports the profile's own id for each position, rather than the position.
        return profiles.get(pos).getId();
    }

    public Profile getItem(int pos) {
        return profiles.get(pos);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        Profile profile = profiles.get(position);
        TextView label = (TextView) LayoutInflater.from(context).inflate(resource, null);
        label.setTextColor(context.getResources().getColor(R.color.dark_grey));
        label.setText(profile.getName());

        return label;
    }

    public void updateContent(ArrayList<Profile> profiles){
        // Only this field is replaced, not the list held by ArrayAdapter; the overridden methods
        // above are what read the new profiles.
        this.profiles = profiles;
        notifyDataSetChanged();
    }
}
