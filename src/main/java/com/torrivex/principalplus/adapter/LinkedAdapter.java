/*
 * RecyclerView adapter that lists FilterItem entries, all with one row layout and one view type.
 * Each row shows the filter title. Entries of filter type 1 count as child entries: they are shown
 * in normal weight with an icon. All other entries are bold and have no icon. Each bound
 * FilterItem is stored as its row view's tag.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FilterItem;

import java.util.List;

public class LinkedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private List<FilterItem> linkedItems;
    private Context context;
    /**
     * Set to true in onBindViewHolder and never reset in this class, so it reports whether any
     * type-1 row has been bound so far.
     */
    private boolean hasChildren = false;

    public LinkedAdapter(Context context, List<FilterItem> linkedItems) {
        this.linkedItems = linkedItems;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_linked, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns this ViewHolder type, so this check passes for every
        // holder it created.
        if (holder instanceof ViewHolder) {
            ViewHolder itemViewHolder = (ViewHolder) holder;

            FilterItem item = linkedItems.get(position);

            itemViewHolder.filterText.setText(item.getFilterTitle());

            // Filter type 1 marks a child entry
            if (linkedItems.get(position).getFilterType() == 1) {
                hasChildren = true;
                itemViewHolder.childIcon.setVisibility(View.VISIBLE);
                // A null child counts as not read-only and gets ic_child; only a read-only child
                // gets ic_follower.
                if (item.getFilterChild() != null && item.getFilterChild().isReadOnly())
                    itemViewHolder.childIcon.setImageResource(R.drawable.ic_follower);
                else itemViewHolder.childIcon.setImageResource(R.drawable.ic_child);
                itemViewHolder.filterText.setText(linkedItems.get(position).getFilterTitle());
            } else {
                itemViewHolder.childIcon.setVisibility(View.GONE);
            }

            // Colour and typeface are set on every bind so that a recycled holder does not keep
            // the previous item's style.
            itemViewHolder.filterText.setTextColor(Color.BLACK);

            if (item.getFilterType() == 1) {
                itemViewHolder.filterText.setTypeface(null, Typeface.NORMAL);
            } else {
                itemViewHolder.filterText.setTypeface(null, Typeface.BOLD);
            }

            // The last row hides its divider. In a list of 3, position 2 has no divider while
            // positions 0 and 1 show one.
            if (position == linkedItems.size() - 1)
                itemViewHolder.divider.setVisibility(View.GONE);
            else itemViewHolder.divider.setVisibility(View.VISIBLE);

            // Storing the item lets code that holds only the row view get the FilterItem back
            // through getTag.
            itemViewHolder.view.setTag(item);
        }
    }

    public void swapData(List<FilterItem> mNewDataSet) {
        // Only the reference is replaced and no notify method is called, so the RecyclerView shows
        // the new list after the caller triggers a notify.
        this.linkedItems = mNewDataSet;
    }

    @Override
    public int getItemCount() {
        return linkedItems.size();
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView filterText;
        ImageView childIcon;
        View view, divider;

        ViewHolder(View view) {
            super(view);

            this.view = view;
            filterText = view.findViewById(R.id.filter_text);
            childIcon = view.findViewById(R.id.child_icon);
            divider = view.findViewById(R.id.divider);
        }
    }

}
