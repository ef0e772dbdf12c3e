/*
 * Backs a list of info categories for an AdapterView, binding each InfoCategory to a row inflated
 * from list_item_info. Each row shows the title and marks new items with a visible unread marker
 * and blue text; other items get grey text. A few extra badges and the caps style depend on exact
 * title matches against string resources. The list is replaced whole through
 * setInfoCategoryArrayList or changed in place by id through updateItem, and both call
 * notifyDataSetChanged so the host view binds its rows again through getView.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.InfoCategory;

import java.util.ArrayList;

public class InfoListAdapter extends BaseAdapter {
    /**
     * getView reads rows from this list by position. After the constructor it is the caller's own
     * list; after setInfoCategoryArrayList it is a private copy.
     */
    private ArrayList<InfoCategory> infoCategoryArrayList;
    private Context context;

    public InfoListAdapter(Context context, ArrayList<InfoCategory> infoCategoryArrayList) {
        this.context = context;
        this.infoCategoryArrayList = infoCategoryArrayList;
    }

    @Override
    public int getCount() {
        return infoCategoryArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return infoCategoryArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id names a slot and not a category once the list is
        // replaced.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs for these
        // views only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_info, viewGroup, false);

            holder = new ViewHolder();
            holder.unread = view.findViewById(R.id.new_image);
            holder.category = view.findViewById(R.id.category_text);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set visibility and colour explicitly because a recycled row may still show
        // the previous item's state.
        if (!infoCategoryArrayList.get(position).isNew()) {
            holder.unread.setVisibility(View.GONE);
            holder.category.setTextColor(context.getResources().getColor(R.color.dark_grey));
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            holder.category.setTextColor(context.getResources().getColor(R.color.blue));
        }

        holder.category.setText(infoCategoryArrayList.get(position).getTitle());

        // Titles are compared by exact equality with the localised resource strings, so any other
        // spelling, case or spacing falls into the all-caps branch.
        if (infoCategoryArrayList.get(position).getTitle().equals(context.getString(R.string.advertise_on_d6)) ||
                infoCategoryArrayList.get(position).getTitle().equals(context.getString(R.string.d6_cashless)) ||
                infoCategoryArrayList.get(position).getTitle().equals(context.getString(R.string.d6_rides_caps)))

            holder.category.setAllCaps(false);
        else

            holder.category.setAllCaps(true);

        // These badges are looked up with findViewById on every bind instead of through the
        // holder. Each badge is hidden for all other titles so that a recycled row does not keep
        // it.
        if (infoCategoryArrayList.get(position).getTitle().equals(context.getString(R.string.d6_cashless)) ||
                infoCategoryArrayList.get(position).getTitle().equals(context.getString(R.string.d6_rides_caps)))
            view.findViewById(R.id.new_image_hardcode).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.new_image_hardcode).setVisibility(View.GONE);

        if(infoCategoryArrayList.get(position).getTitle().equals(context.getString(R.string.local_listings_menu)))
            view.findViewById(R.id.listing_pilot_hardcode).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.listing_pilot_hardcode).setVisibility(View.GONE);

        view.postInvalidate();

        return view;
    }

    public void setInfoCategoryArrayList(ArrayList<InfoCategory> infoCategoryArrayList) {
        // The ArrayList copy means later changes to the caller's list no longer reach the adapter.
        this.infoCategoryArrayList = new ArrayList<>(infoCategoryArrayList);
        notifyDataSetChanged();
    }

    /**
     * Updates the first category whose id equals infoCategory. If no id matches, nothing changes
     * and no redraw is requested.
     */
    public void updateItem(String infoCategory, boolean isNew) {
        for (InfoCategory item : infoCategoryArrayList) {
            if (item.getId().equals(infoCategory)) {
                item.setNew(isNew);
                notifyDataSetChanged();
                break;
            }
        }
    }

    static class ViewHolder {
        View unread;
        TextView category;
    }
}
