/*
 * Lists filter choices followed by one footer row, so the item count is the filter count plus one
 * and the last position is the footer. Item rows show type 0 as the "all" filter without a remove
 * button, mark type 1 rows with a child or follower icon, and highlight the row whose filter id
 * equals the selected filter's. Click listeners are attached once per holder and read the bound
 * FilterItem from view tags. While type 1 rows bind they set hasChildren, which the footer reads
 * to show or hide its legend, so the legend is right only when those rows bind before the footer.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FilterItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterItem> filterItems;
    private FilterItem selectedFilterItem;
    private final View.OnClickListener listener;
    private final View.OnClickListener removeListener;
    private final View.OnClickListener connectListener;
    /**
     * TYPE_FOOTER is used only for the position just past the last filter.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Set to true when a type-1 item is bound and cleared when the data is swapped. The footer reads it when it
     * binds.
     */
    private boolean hasChildren = false;

    public FilterAdapter(@NonNull Context context, List<FilterItem> filterItems, FilterItem selectedFilterItem, View.OnClickListener listener, View.OnClickListener removeListener, View.OnClickListener connectListener) {
        this.filterItems = filterItems;
        this.context = context;
        this.selectedFilterItem = selectedFilterItem;
        this.listener = listener;
        this.removeListener = removeListener;
        this.connectListener = connectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter, parent, false);
            return new ViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_filter, parent, false);
        return new FooterViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) holder;
            FilterItem filterItem = filterItems.get(position);

            // Type 0 always shows the localized "all" label instead of its own title.
            if (filterItem.getFilterType() == 0) {
                viewHolder.filterText.setText(context.getString(R.string.all));
            } else {
                viewHolder.filterText.setText(filterItem.getFilterTitle());
            }

            if (filterItems.get(position).getFilterType() == 1) {
                hasChildren = true;
                viewHolder.childIcon.setVisibility(View.VISIBLE);
                // Read-only child filters get the follower icon; others, including those with no
                // child object, get the child icon.
                if(filterItem.getFilterChild() != null && filterItem.getFilterChild().isReadOnly()){
                    viewHolder.childIcon.setImageResource(R.drawable.ic_follower);
                } else {
                    viewHolder.childIcon.setImageResource(R.drawable.ic_child);
                }
                viewHolder.filterText.setText(filterItems.get(position).getFilterTitle());
            } else {
                viewHolder.childIcon.setVisibility(View.GONE);
            }


            if (filterItem.getFilterType() == 0) {
                // INVISIBLE keeps the button's space, so the "all" row's text lines up with the
                // others; its tag is left as it was.
                viewHolder.removeButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.removeButton.setVisibility(View.VISIBLE);
                viewHolder.removeButton.setTag(filterItem);
            }

            // Selection is matched by filter id, not by object, so a fresh FilterItem with the
            // same id still highlights; selectedFilterItem must not be null.
            if (this.selectedFilterItem.getFilterId() == filterItem.getFilterId()) {
                viewHolder.filterText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                viewHolder.filterText.setTypeface(null, Typeface.BOLD);
            } else {
                // Unselected rows are black; type 1 rows use normal weight and all other types
                // stay bold.
                viewHolder.filterText.setTextColor(Color.BLACK);
                if(filterItem.getFilterType() == 1) {
                    viewHolder.filterText.setTypeface(null, Typeface.NORMAL);
                } else {
                    viewHolder.filterText.setTypeface(null, Typeface.BOLD);
                }
            }

            viewHolder.view.setTag(filterItem);

        } else if (holder instanceof FooterViewHolder) {
            // The legend shows only if a type 1 row has been bound since the last swapData.
            if (hasChildren) {
                ((FooterViewHolder) holder).legend.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).legend.setVisibility(View.GONE);

            }
        }

    }



    @Override
    public int getItemViewType(int position) {
        // Position filterItems.size() is the extra slot counted by getItemCount.
        if(position == filterItems.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void swapData(List<FilterItem> filterItems, FilterItem selectedFilterItem) {
        // Only replaces the data and clears hasChildren; no notify call is made here, so rows
        // refresh when the caller notifies the adapter.
        this.filterItems = filterItems;
        this.selectedFilterItem = selectedFilterItem;
        this.hasChildren = false;
    }

    @Override
    public int getItemCount() {
        return filterItems.size() + 1;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView filterText;
        View removeButton;
        ImageView childIcon;

        ViewHolder(View view) {
            super(view);

            this.view = view;
            filterText = view.findViewById(R.id.filter_text);
            removeButton = view.findViewById(R.id.remove_button);
            childIcon = view.findViewById(R.id.child_icon);

            // Both listeners are shared by all rows; the remove listener reads the FilterItem from
            // the button's tag and the row listener from the row's tag, both set during binding.
            removeButton.setOnClickListener(removeListener);
            this.view.setOnClickListener(listener);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        View view;
        View button;
        View legend;

        FooterViewHolder(View view) {
            super(view);

            this.view = view;
            button = view.findViewById(R.id.footer);
            legend = this.view.findViewById(R.id.legend);

            // The footer button's click goes to the connect listener passed to the constructor.
            button.setOnClickListener(connectListener);
        }
    }
}
