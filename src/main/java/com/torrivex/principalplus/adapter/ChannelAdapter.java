package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Channel;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;

import java.util.List;

/**
 * Adapter to populate a list of {@link Channel}'s to be subscribed.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //Constants distinguishing the different view types in the adapter
    private static final int TYPE_HEADER = 0;
    /**
     * Position 0 is the header; channel i is shown at position i + 1.
     */
    private static final int TYPE_ITEM = 1;

    //Views for the header
    /**
     * The all channels select-all check box
     */
    private AppCompatCheckBox allCheckBox;

    /**
     * Set when a HeaderViewHolder is created, and null until then. setCommunity recolours it
     * directly.
     */
    private View header;

    /**
     * List of channels
     */
    private List<Channel> channels;

    /**
     * The context for this adapter
     */
    private Context context;

    /**
     * The listener for clicks on 'ALL' or individual channels
     */
    private final View.OnClickListener listener;

    /**
     * The FilterItem to change colour up
     */
    private FilterItem community;

    /**
     * Constructor for the channel adapter
     * @param context The context for this adapter
     * @param community The FilterItem that contain the colour theme and channels
     * @param channels The list of channels to load
     * @param listener The click listener for the "ALL" inbox item and individual channels
     */
    public ChannelAdapter(Context context, FilterItem community, List<Channel> channels, View.OnClickListener listener){
        this.channels = channels;
        this.listener = listener;
        this.context = context;
        this.community = community;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER)
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_channels, parent, false));
        else if(viewType == TYPE_ITEM)
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_channel, parent, false));

        // Unreachable for the types getItemViewType returns, which are only TYPE_HEADER and
        // TYPE_ITEM.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder){
            final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Each header bind hides the loader and shows the checkbox again. A
            // notifyDataSetChanged after a click ends the loading state.
            viewHolder.loader.setVisibility(View.GONE);
            viewHolder.allCheckBox.setVisibility(View.VISIBLE);

            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //to prevent multiple clicks while loading
                    if(viewHolder.loader.getVisibility() != View.VISIBLE){
                        viewHolder.loader.setVisibility(View.VISIBLE);
                        viewHolder.allCheckBox.setVisibility(View.GONE);
                        listener.onClick(v); //execute action
                    }
                }
            });

            // setAllChecked and isAllChecked act on the checkbox of the most recently bound
            // header.
            this.allCheckBox = viewHolder.allCheckBox;

            if(community != null && community.getFilterCommunity() != null){
                // The stored colour is hex without '#'. "BB" is prepended as the alpha, e.g.
                // "336699" becomes "#BB336699". A malformed value makes Color.parseColor throw
                // IllegalArgumentException.
                viewHolder.header.setBackgroundColor(Color.parseColor("#BB" + community.getFilterCommunity().getColor()));
            }
        }else if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;

            // Subtract 1 to skip the header row.
            Channel channel = channels.get(position - 1);

            viewHolder.channel.setText(channel.getName());

            //Manage item layout when list item is last in the list. Adds padding and cardview for list item
            int padding = context.getResources().getDimensionPixelSize(R.dimen.attachment_padding);
            // True only for the last channel, e.g. with 3 channels the rows are positions 1 to 3
            // and the last is 3.
            if(position == channels.size()){
                //Set the backgroud to a drawable for the list item to have rounded corners
                viewHolder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.background_white_bottom_round));
                viewHolder.view.setPadding(padding, 0, padding, padding);
                viewHolder.divider.setVisibility(View.GONE);
            }else{
                //Set background to plain white colour instead of rounded drawable
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.view.setPadding(padding, 0,padding, 0);
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            //Setup the checkbox and loaded according to subscription status
            if(channel.getIsSubscribed() == 2){//Subscription status is pending set loader visible and checbox invisble
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.loader.setVisibility(View.VISIBLE);
            }else{//Subscription status is not pending set loader invinsble and checkbox visible
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.loader.setVisibility(View.GONE);
            }

            //Sets the subscription status of the item and changing it's metadata accordingly
            viewHolder.checkBox.setChecked(channel.getIsSubscribed() == 1);
            // Channels that cannot be subscribed are disabled and greyed out.
            viewHolder.checkBox.setEnabled(channel.isCanSubscribe());
            viewHolder.channel.setTextColor(channel.isCanSubscribe() ? ContextCompat.getColor(context, android.R.color.black) : ContextCompat.getColor(context, R.color.grey));
            viewHolder.background.setTag(R.string.tag_object, channel);


            //Add listener for subscribable channels that are not pending
            if(channel.isCanSubscribe() && channel.getIsSubscribed() != 2) {
                viewHolder.background.setTag(R.string.tag_position, position);
                viewHolder.background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the tag at click time, not captured when the
                        // listener is created.
                        int channelIndex = (int) v.getTag(R.string.tag_position);
                        // The outside listener runs before the channel is marked pending.
                        listener.onClick(v);
                        // The tag must be between 1 and the channel count, so a stale position
                        // from a shrunk list skips the edit.
                        if (channelIndex <= channels.size() && channelIndex > 0) {
                            Channel channels = ChannelAdapter.this.channels.remove(channelIndex - 1);//Remove and edit item
                            channels.setIsSubscribed(2);
                            ChannelAdapter.this.channels.add(channelIndex - 1, channels);//Re-add item at correct position. Prevents multiple clicks.
                        }
                        // Rebinds all rows, so the clicked channel now shows its loader and takes
                        // no more clicks.
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.background.setOnClickListener(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty channel list still shows the header.
        return channels.size() + 1;
    }

    /**
     * Sets the check status for the all-check box
     * @param showChecked Boolean to indicate if the all-check box must be checked
     */
    public void setAllChecked(boolean showChecked){
        if(this.allCheckBox != null) {
            this.allCheckBox.setChecked(showChecked);
        }
    }

    /**
     * Check the if all was checked
     * @return The check status of the all-check box
     */
    public boolean isAllChecked() {
        // A header must have been bound first, or allCheckBox is still null.
        return allCheckBox.isChecked();
    }

    /**
     * Set the list of channels for this list
     * @param channels The list of channels
     */
    public void swapData(List<Channel> channels){
        this.channels = channels;
        notifyDataSetChanged();
    }

    /**
     * Sets the FilterItem for this adapter
     * @param filterItem The filterItem for the content channels subribed for
     */
    public void setCommunity(Community filterItem) {
        this.community = filterItem;
        // The community is stored even when no header exists yet. The colours are applied here
        // only if a header view is already there.
        if(filterItem != null && header != null){
            header.setBackgroundColor(Color.parseColor("#BB" + filterItem.getColor()));
            ((TextView)header.findViewById(R.id.title_text)).setTextColor(filterItem.getTextColor() != null ?  Color.parseColor("#" + filterItem.getTextColor()) : Color.parseColor("#FFFFFF"));

            // Both states, checked and unchecked, get the same tint. It is the menu colour, or
            // white if there is none.
            CompoundButtonCompat.setButtonTintList((CheckBox) header.findViewById(R.id.select_all_checkbox), new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            filterItem.getMenuColor() != null ?  Color.parseColor("#" + filterItem.getMenuColor()) : Color.parseColor("#FFFFFF"),
                            filterItem.getMenuColor() != null ?  Color.parseColor("#" + filterItem.getMenuColor()) : Color.parseColor("#FFFFFF")
                    }));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) return TYPE_HEADER;
        else return TYPE_ITEM;
    }

    /**
     * View holder for items in a list of channel
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view belonging to this view holder
         */
        View view;

        /**
         * The TextView for the channel's name
         */
        TextView channel;

        /**
         * The loader shown while the subscription is pending
         */
        View loader;

        /**
         * The channel item's divider
         */
        View divider;

        /**
         * The channel item's check box
         */
        AppCompatCheckBox checkBox;

        /**
         * The channel item's layout background view
         */
        View background;

        /**
         * Constructor for the ViewHolder class
         * @param view The view belonging to this item view holder
         */
        ViewHolder(View view) {
            super(view);
            this.view = view;
            channel = view.findViewById(R.id.name_text);
            divider = view.findViewById(R.id.divider);
            background = view.findViewById(R.id.background);
            checkBox = view.findViewById(R.id.subscription_box);
            loader = view.findViewById(R.id.loader);
        }
    }

    /**
     * View viewholder belonging to header list item. Contains the Select All View.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view belonging to this view holder
         */
        View view;

        /**
         * The all check box in the header.
         */
        AppCompatCheckBox allCheckBox;

        View header;

        View loader;

        /**
         * Constructor for the Header view holder
         * @param view The view for this view holder
         */
        HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            header = view.findViewById(R.id.channel_header);
            //Keep a reference in the adapter so the colours can be updated later
            ChannelAdapter.this.header = header;
            allCheckBox = view.findViewById(R.id.select_all_checkbox);
            loader = view.findViewById(R.id.loader);
        }
    }
}
