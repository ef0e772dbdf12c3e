/*
 * Supplies rows for an AdapterView-based list of InfoCategory menu entries, each showing a title
 * and a local drawable icon tinted dark grey. Rows reuse convertView with a ViewHolder kept in the
 * view's tag. The list can be replaced as a whole, or one entry's new flag can be changed by id,
 * and each of these is followed by a refresh.
 */
package com.torrivex.principalplus.adapter.listings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.InfoCategory;

import java.util.ArrayList;

public class ListingMenuListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InfoCategory> infoCategoryArrayList;

    public ListingMenuListAdapter(Context context, ArrayList<InfoCategory> infoCategoryArrayList) {
        this.context = context;
        this.infoCategoryArrayList = infoCategoryArrayList;
    }

    @Override
    public int getCount() {
        return infoCategoryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoCategoryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list replacements.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row gets its child views looked up; a recycled convertView
        // already carries its holder as the tag read below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_listing_menu, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.category = convertView.findViewById(R.id.category_text);
            holder.iconImage = convertView.findViewById(R.id.icon_image);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        InfoCategory item;

        item = infoCategoryArrayList.get(position);

        holder.category.setText(item.getTitle());
        holder.iconImage.setImageResource(item.getIcon());

        holder.iconImage.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));

        holder.iconImage.setVisibility(View.VISIBLE);

        return convertView;
    }

    public void setInfoCategoryArrayList(ArrayList<InfoCategory> infoCategoryArrayList) {
        // Copies the list, so later additions or removals in the caller's list do not reach the
        // adapter, though the InfoCategory objects themselves are shared.
        this.infoCategoryArrayList = new ArrayList<>(infoCategoryArrayList);
        notifyDataSetChanged();
    }

    /**
     * Changes only the first entry whose id equals categoryId and refreshes once; if none matches,
     * nothing changes and no refresh is sent.
     */
    public void updateItem(String categoryId, boolean isNew){
        for(InfoCategory infoCategory : infoCategoryArrayList){
            if(infoCategory.getId().equals(categoryId)){
                infoCategory.setNew(isNew);
                notifyDataSetChanged();
                break;
            }
        }
    }

    static class ViewHolder {

        TextView category;
        ImageView iconImage;

        ViewHolder() {

        }
    }
}
