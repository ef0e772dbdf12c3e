/*
 * Shows community subscriptions in a RecyclerView beneath one header row, so adapter position p
 * maps to list index p-1. Binding fills in the name, province and logo. The subscribed state picks
 * the control: 2 shows a loader, 1 a checked checkbox, and any other value an unchecked checkbox.
 * A row click reads the subscription and its position back from tags set during binding. For state
 * 1 a confirmation dialog comes first; then subscribe hands the view to the caller's listener,
 * sets the item to 2 and redraws. swapData replaces the backing list and refreshes everything.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.CommunitySubscription;

import java.util.List;

public class CommunitySubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType: position 0 is the header and every later
     * position is a subscription row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    /**
     * The constructor stores the caller's list object itself, so the remove and add in subscribe
     * change that same list.
     */
    private List<CommunitySubscription> subscriptions;
    /**
     * Receives the clicked row view, whose tags carry the CommunitySubscription and its adapter
     * position.
     */
    private final View.OnClickListener listener;

    public CommunitySubscriptionAdapter(Context context, List<CommunitySubscription> subscriptions, View.OnClickListener listener) {
        this.subscriptions = subscriptions;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_community, parent, false));

        } else if (viewType == TYPE_ITEM){
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_community, parent, false));
        }

        // Reached only for a view type other than the two codes, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder has no data, so only subscription rows are bound.
        if(holder instanceof  ViewHolder){
            ViewHolder viewholder = (ViewHolder) holder;
            // Subtracts one for the header: adapter position 3 reads list index 2.
            CommunitySubscription subscription = subscriptions.get(position - 1);
            viewholder.nameText.setText(subscription.getName());
            viewholder.regionText.setText(subscription.getProvince());

            Glide.with(context)
                    .asBitmap()
                    .load(subscription.getLogo())
                    .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_commnunity)
                            .fitCenter())
                    .into(viewholder.imageView);

            viewholder.checkBox.setVisibility(View.VISIBLE);
            viewholder.loader.setVisibility(View.GONE);
            // State 2 means a subscribe request is pending, so the loader stands in for the
            // checkbox until the list is swapped or changed.
            if(subscription.getSubscribed() != 2){
                viewholder.checkBox.setVisibility(View.VISIBLE);
                viewholder.checkBox.setChecked(subscription.getSubscribed() == 1);
                viewholder.loader.setVisibility(View.GONE);
            } else {
                viewholder.checkBox.setVisibility(View.GONE);
                viewholder.loader.setVisibility(View.VISIBLE);
            }

            // Both tags are read back by the click handler and by subscribe: the default tag holds
            // the model, and the keyed tag holds the adapter position from this bind.
            viewholder.view.setTag(subscription);
            viewholder.view.setTag(R.string.tag_position , position);
        }
    }

    /**
     * Notifies the caller first, then marks the tapped item as pending. For example, a tag
     * position of 4 removes index 3 and puts it back at index 3 with state 2. notifyDataSetChanged
     * then rebinds the row to show the loader.
     */
    private void subscribe(@NonNull View view){
        listener.onClick(view);
        int position = (Integer) view.getTag(R.string.tag_position);

        // Removing and re-inserting at the same index keeps the list order unchanged.
        CommunitySubscription subscription = subscriptions.remove(position - 1);
        subscription.setSubscribed(2); // change to subscribing
        subscriptions.add(position - 1, subscription);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still yields 1 and shows the header
        // alone.
        return subscriptions.size() + 1;
    }

    /**
     * Replaces the list reference and redraws all rows, with no per-item diff.
     */
    public void swapData(List<CommunitySubscription> subscriptions) {
        this.subscriptions = subscriptions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageView;
        TextView nameText;
        TextView regionText;
        AppCompatCheckBox checkBox;
        RelativeLayout loader;
        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            imageView = itemView.findViewById(R.id.profile_image);
            nameText = itemView.findViewById(R.id.name_text);
            regionText = itemView.findViewById(R.id.region_text);
            checkBox = itemView.findViewById(R.id.checkbox);
            loader = itemView.findViewById(R.id.loader);

            // Set once per holder; it relies on the tags from the most recent bind to know which
            // subscription the row shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    CommunitySubscription subscription = (CommunitySubscription) view.getTag();
                    // A subscribed item (1) is being unfollowed, so the user confirms first; the
                    // null negative handler just closes the dialog.
                    if (subscription.getSubscribed() == 1){
                        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).setTitle(context.getString(R.string.unfollow_connection))
                                .setMessage(String.format(context.getString(R.string.unfollow_community_message), subscription.getName()))
                                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        subscribe(view);
                                    }
                                }).setNegativeButton(context.getString(R.string.no), null)
                                .show();
                    }else {
                        subscribe(view);
                    }
                }
            });
        }
    }

    /**
     * Holds the inflated header layout, which this adapter never fills with data.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
