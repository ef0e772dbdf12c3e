/*
 * Shows listing categories in a RecyclerView, one row per Category, each with its name, an icon
 * loaded with Glide, and a text colour taken from the category. Rows for categories without
 * listings are drawn at half opacity. A tap passes the row's view, tagged with its Category, to
 * the listener given at construction and then rebinds every row. swapData replaces the backing
 * list and refreshes the same way.
 */
package com.torrivex.principalplus.adapter.listings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list is the one indexed by position and sized
     * by getItemCount.
     */
    private List<Category> categories;
    private static final int TYPE_ITEM = 1;
    private final View.OnClickListener listener;
    private Context context;
    private FilterItem community;

    public CategoryAdapter(Context context, FilterItem community, List<Category> categories, View.OnClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        this.context = context;
        this.community = community;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_listing_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        Category item;

        item = categories.get(position);

        viewHolder.category.setText(item.getName());

        Glide.with(context.getApplicationContext())
                .load(item.getIconUrl())
                .apply(new RequestOptions().fitCenter())
                .into(viewHolder.iconImage);
        viewHolder.iconImage.setVisibility(View.VISIBLE);

        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for a
        // string it cannot parse, which would stop the bind.
        viewHolder.category.setTextColor(Color.parseColor(item.getColor()));

        // Both branches set alpha because holders are recycled: a row dimmed for an empty category
        // would otherwise keep 0.5 when reused for one with listings.
        if(!item.getHasListings()){
            viewHolder.category.setAlpha(.5f);
            viewHolder.iconImage.setAlpha(.5f);
        } else {
            viewHolder.category.setAlpha(1.0f);
            viewHolder.iconImage.setAlpha(1.0f);
        }

        // The Category is stored on the row because the click listener receives only the view, and
        // can get the Category back with getTag(R.string.tag_object).
        viewHolder.view.setTag(R.string.tag_object, item);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so notifyDataSetChanged rebinds every row after any
                // change it made.
                listener.onClick(v);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void swapData(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        return TYPE_ITEM;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView category;
        ImageView iconImage;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            category = view.findViewById(R.id.category_text);
            iconImage = view.findViewById(R.id.icon_image);

        }
    }
}
