/*
 * Lists SubCategory names in a RecyclerView, one text row each, grey when the subcategory has no
 * listings and black otherwise. The row view carries its SubCategory as a tag, and a tap calls the
 * listener given at construction before every row is rebound. swapData swaps the backing list by
 * reference and refreshes.
 */
package com.torrivex.principalplus.adapter.listings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.SubCategory;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed directly by adapter position; swapData stores the new list itself rather than a
     * copy.
     */
    private List<SubCategory> categories;
    private static final int TYPE_ITEM = 1;
    private final View.OnClickListener listener;
    private Context context;
    private FilterItem community;

    public SubCategoryAdapter(Context context, FilterItem community, List<SubCategory> categories, View.OnClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        this.context = context;
        this.community = community;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_listing_subcategory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        SubCategory item;

        item = categories.get(position);

        viewHolder.subCategory.setText(item.getName());

        // Both colours are set on every bind because recycled holders keep the colour from their
        // previous subcategory.
        if(!item.getHasListings()){
            viewHolder.subCategory.setTextColor(ContextCompat.getColor(context, R.color.grey));
        } else {
            viewHolder.subCategory.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }

        // The clicked view is all the listener receives, so the SubCategory is attached here and
        // can be read back with getTag(R.string.tag_object).
        viewHolder.view.setTag(R.string.tag_object, item);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before notifyDataSetChanged so every row is rebound with whatever state the
                // listener changed.
                listener.onClick(v);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void swapData(List<SubCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // A single row type; viewType is not consulted in onCreateViewHolder.
        return TYPE_ITEM;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView subCategory;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            subCategory = view.findViewById(R.id.subcategory_text);
        }
    }
}
