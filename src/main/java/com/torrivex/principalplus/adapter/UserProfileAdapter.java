/*
 * Lists profiles with a checkbox each and tracks which profile ids are selected. A map keyed by
 * profile id remembers each checked state across row recycling. A separate list of ids holds the
 * current selection, which getSelectedProfiles returns. A profile enters both, checked, the first
 * time its row is bound; after that the checkbox listener keeps them in step with the user's
 * changes.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserProfileAdapter extends RecyclerView.Adapter<UserProfileAdapter.ViewHolder> {

    private List<Profile> profiles;
    private Context context;

    /**
     * The map and the selection survive swapData, so ids from an earlier list stay in them.
     */
    private HashMap<Long,Boolean> profileChecked;
    private List<Long> selectedIds;

    public UserProfileAdapter(Context context, List<Profile> profiles){
        this.profiles = profiles;
        this.context = context;
        this.profileChecked = new HashMap<>();
        this.selectedIds = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Profile p = profiles.get(position);
        holder.nameText.setText(p.getName());

        // The tag is cleared before setChecked, because setChecked fires the listener when the
        // state changes. If the old tag stayed, a recycled row would record the new profile's
        // state under the previous profile's id; the listener ignores a null tag.
        holder.checkBox.setTag(null);

        // profiles are checked by default the first time they are bound
        if(profileChecked.containsKey(p.getId())) {
            holder.checkBox.setChecked(profileChecked.get(p.getId()));
        }else {
            profileChecked.put(p.getId(), true);
            holder.checkBox.setChecked(true);
            // Ids enter the selection only once their row has been bound, so profiles that were
            // never displayed are not in it.
            selectedIds.add(p.getId());
        }

        holder.checkBox.setTag(p);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Returns the live list itself, so later checkbox changes show up in the caller's reference.
     */
    public List<Long> getSelectedProfiles(){
        return selectedIds;
    }

    public void swapData(List<Profile> profiles){
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView nameText;
        AppCompatCheckBox checkBox;

        ViewHolder(View v) {
            super(v);
            view = v;
            nameText = v.findViewById(R.id.school_name_text);
            checkBox = v.findViewById(R.id.checkbox);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Profile p = (Profile) buttonView.getTag();
                    if(p != null){
                        profileChecked.put(p.getId(), isChecked);

                        if(isChecked){
                            // Boxing to Long means remove(Object) matches the id by value rather
                            // than treating it as an index.
                            selectedIds.add(Long.valueOf(p.getId()));
                        }else{
                            selectedIds.remove(Long.valueOf(p.getId()));
                        }
                    }
                }
            });
        }
    }
}
