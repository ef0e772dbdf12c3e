package com.torrivex.principalplus.adapter;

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

/**
 * Adapter to be used to load a list of info categories
 */
public class CashlessMenuListAdapter extends BaseAdapter {

    /**
     * The current screen/activity context
     */
    private Context context;

    /**
     * The information categories to be listed
     */
    private ArrayList<InfoCategory> infoCategoryArrayList;

    /**
     * The given list is kept by reference, unlike setInfoCategoryArrayList, which copies it.
     */
    public CashlessMenuListAdapter(Context context, ArrayList<InfoCategory> infoCategoryArrayList){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled view. The holder is stored as the view's tag, so
        // a recycled view skips the findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_info, parent, false);
            holder = new ViewHolder();
            holder.unread = convertView.findViewById(R.id.new_image);
            holder.category = convertView.findViewById(R.id.category_text);
            holder.iconImage = convertView.findViewById(R.id.icon_image);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        InfoCategory infoCategory = infoCategoryArrayList.get(position);

        // Both branches set visibility and colour. A recycled view would otherwise keep the state
        // of the item it showed before.
        if(!infoCategory.isNew()){
            holder.unread.setVisibility(View.GONE);
            holder.category.setTextColor(context.getResources().getColor(R.color.dark_grey));
        }else{
            holder.unread.setVisibility(View.VISIBLE);
            holder.category.setTextColor(context.getResources().getColor(R.color.blue));
        }

        holder.category.setText(infoCategory.getTitle());
        holder.iconImage.setImageResource(infoCategory.getIcon());
        // The icon is tinted dark grey whatever the item's new status.
        holder.iconImage.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
        holder.iconImage.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Replaces all the InfoCategory items in the list
     * @param infoCategories The list of InfoCategory items
     */
    public void setInfoCategoryArrayList(ArrayList<InfoCategory> infoCategories){
        // Copies the list, so the caller's later adds and removes do not reach the adapter. The
        // InfoCategory objects are still shared, so updateItem changes the caller's items too.
        this.infoCategoryArrayList = new ArrayList<>(infoCategories);
        notifyDataSetChanged();
    }

    /**
     * Update an item in this list with the correct status of new o read
     * @param id The id of the info category to be updated
     * @param isNew Whether the item should be marked as new
     */
    public void updateItem(String id, boolean isNew){
        // Only the first matching id is updated. With no match, nothing changes and no refresh
        // happens. Every item's getId must be non-null, since equals is called on it.
        for(InfoCategory infoCategory : infoCategoryArrayList){
            if(infoCategory.getId().equals(id)){
                infoCategory.setNew(isNew);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * View holder for items in a list
     */
    static class ViewHolder{
        /**
         * Icon for unread/new posts in a list. Wil be hidden for posts that have already been read
         */
        View unread;

        /**
         * The InfoCategory's title
         */
        TextView category;

        /**
         * The items icon
         */
        ImageView iconImage;

    }
}
