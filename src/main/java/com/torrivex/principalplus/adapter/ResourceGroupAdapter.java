/*
 * Lists ResourceGroup entries in a RecyclerView, with advertisement rows mixed in through the
 * AdAdapter base class and AdHelper. Whenever data arrives, the group list is rebuilt through
 * AdHelper.AdListHelper. getItemViewType then decides for each position whether the row is an ad
 * (negative type) or a group (type 0), which steers both onCreateViewHolder and onBindViewHolder.
 * Binding a group row fills in the name and update time at once. It then starts three AsyncTasks
 * that query the Room database off the main thread and, when they finish, write the resource
 * count, read state, and community colour and logo into the same holder.
 */
package com.torrivex.principalplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.CommunityDao;
import com.torrivex.principalplus.dao.ResourceDao;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.ResourceGroup;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("ALL")
public class ResourceGroupAdapter extends AdAdapter<ResourceGroupAdapter.ViewHolder> {

    private List<ResourceGroup> groups;
    private final View.OnClickListener listener;
    private Context context;
    /**
     * Preferences are read on every bind and every view-type lookup, so changes to the ad and
     * staging flags take effect at the next redraw.
     */
    private final SharedPreferencesManager spm;

    public ResourceGroupAdapter(Context context, FilterItem filterItem, List<ResourceGroup> groups, View.OnClickListener listener){
        super(context, filterItem);
        // The list kept is the one getListWithAds returns for the current filter, not the caller's
        // list, so positions here count ad entries as well.
        this.groups = new AdHelper.AdListHelper<ResourceGroup>().getListWithAds(context, this.filterItem, groups);
        this.listener = listener;
        this.context = context;
        spm = SharedPreferencesManager.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the group row. Every other type is a negative value that getItemViewType
        // returns for an ad position; AdAdapter builds that row with the connect URL formatted for
        // "groups".
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_resource_group,
                    parent, false);
            return new ResourceGroupAdapter.ViewHolder(view);
        } else
            return super.onCreateViewHolder(parent, viewType, String.format(context.getString(R.string.connect_web_url), "groups"));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry can be null, as the item != null check below allows, and it is read before the
        // holder's kind is known.
        ResourceGroup item = groups.get(position);

        if(holder instanceof AdAdapter.ViewHolder){
            // AdAdapter binds ad rows using a zone id picked by the IS_STAGING preference: the
            // staging integer resource when true, the production one otherwise.
            super.onBindViewHolder(holder, position, (spm.getBoolean("IS_STAGING"))
                    ? context.getResources().getInteger(R.integer.staging_resource_list_zone_id)
                    : context.getResources().getInteger(R.integer.prod_resource_list_zone_id));
        } else if(item != null) {
            ResourceGroupAdapter.ViewHolder viewHolder = (ResourceGroupAdapter.ViewHolder) holder;
            d6RoomDatabase db = d6RoomDatabase.getDatabase(context.getApplicationContext());

            // Unlike the resource list, this date uses the device's default locale and the GMT
            // zone, and is prefixed with the updated_at string.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM ''yy '@' HH'h'mm", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            viewHolder.dateText.setText(context.getString(R.string.updated_at) + format.format(item.getUpdatedAt()));


            viewHolder.titleText.setText(item.getName());

            //Set title color
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));

            // get total and unread resource counts for this group
            ResourceDao resourceDao = db.resourceDao();
            // The two count tasks run independently and neither waits for the other. One sets the
            // count text; the other sets the card's opacity and elevation.
            new CountAsyncTask(item.getId(), resourceDao, viewHolder, context).execute();
            new CountUnreadAsyncTask(item.getId(), resourceDao, viewHolder, context).execute();

            CommunityDao communityDao = db.communityDao();
            // Looks up the community by the group's community id; it supplies the colour strip and
            // the logo.
            new CommunityAsyncTask(item.getCommunityId(), communityDao, viewHolder, context).execute();

            // The click listener receives the row view and can read the ResourceGroup back from
            // this tag.
            viewHolder.view.setTag(item);
            viewHolder.view.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is an ad only when ads are supported, ads are not hidden, the filtered community
        // (if there is one) allows adverts, and the position leaves remainder 1 when divided by
        // NTH_ITEM. The ad type is the negated position, which gives each ad slot its own type.
        // For example, with NTH_ITEM 5, position 6 yields -6 and position 7 yields 0.
        return (spm.getBoolean("ALL_SUPPORT_ADS")
                    && !spm.getBoolean("HIDE_ADS")
                    && (filterItem == null || filterItem.getFilterCommunity() == null || filterItem.getFilterCommunity().isShowAdvert())
                    && position % NTH_ITEM == 1)
                ? (position * -1) != 0 ? (position * -1) : -1
                : 0;
    }

    /**
     * resetList runs before the new filter is stored, and groups is not rebuilt here. The ad
     * placement in groups reflects the new filter only after the next swapData, which reads
     * this.filterItem.
     */
    public void setFilterItem(FilterItem item) {
        resetList();
        this.filterItem = item;
    }

    public void swapData(List<ResourceGroup> items) {
        // Rebuilds the list through getListWithAds using the filter stored at this moment, then
        // redraws every row.
        this.groups = new AdHelper.AdListHelper<ResourceGroup>().getListWithAds(context, this.filterItem, items);
        notifyDataSetChanged();
    }

    private static class CountAsyncTask extends AsyncTask<Void, Void, Integer> {

        private long id;
        private ResourceDao resourceDao;
        private ResourceGroupAdapter.ViewHolder viewHolder;
        private Context context;

        public CountAsyncTask(long id, ResourceDao resourceDao, ResourceGroupAdapter.ViewHolder viewHolder, Context context) {
            this.id = id;
            this.resourceDao = resourceDao;
            this.viewHolder = viewHolder;
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Runs on a background thread, since Room refuses queries on the main thread by
            // default.
            return this.resourceDao.getNumPerGroup(id);
        }

        @Override
        protected void onPostExecute(Integer numResources) {
            super.onPostExecute(numResources);

            // Zero leaves the text blank. A count of 1 gives "1 " plus the singular
            // resource_available string; a count of 4 gives "4 " plus the plural
            // resources_available string.
            if(numResources > 0)
                viewHolder.resourceCountText.setText(numResources + " " +
                        ((numResources == 1) ? context.getString(R.string.resource_available) : context.getString(R.string.resources_available)));
            else
                viewHolder.resourceCountText.setText("");

        }
    }

    private static class CountUnreadAsyncTask extends AsyncTask<Void, Void, Integer> {

        private long id;
        private ResourceDao resourceDao;
        private ResourceGroupAdapter.ViewHolder viewHolder;
        private Context context;

        public CountUnreadAsyncTask(long id, ResourceDao resourceDao, ResourceGroupAdapter.ViewHolder viewHolder, Context context) {
            this.id = id;
            this.resourceDao = resourceDao;
            this.viewHolder = viewHolder;
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return this.resourceDao.getNumUnreadResources(id);
        }

        @Override
        protected void onPostExecute(Integer numResources) {
            super.onPostExecute(numResources);

            // A group with at least one unread resource is drawn fully opaque on a raised card. A
            // group with everything read is dimmed to half opacity and laid flat.
            if(numResources > 0) {
                viewHolder.view.setAlpha(1.0f);
                ((CardView)viewHolder.view.findViewById(R.id.card)).setCardElevation(10f);
            }
            else {
                viewHolder.view.setAlpha(0.5f);
                ((CardView)viewHolder.view.findViewById(R.id.card)).setCardElevation(0f);
            }
        }
    }

    private static class CommunityAsyncTask extends AsyncTask<Void, Void, Community> {

        private long id;
        private CommunityDao communityDao;
        private ResourceGroupAdapter.ViewHolder viewHolder;
        private Context context;

        public CommunityAsyncTask(long id, CommunityDao communityDao, ResourceGroupAdapter.ViewHolder viewHolder, Context context) {
            this.id = id;
            this.communityDao = communityDao;
            this.viewHolder = viewHolder;
            this.context = context;
        }

        @Override
        protected Community doInBackground(Void... voids) {
            return this.communityDao.findCommunityById(id);
        }

        @Override
        protected void onPostExecute(Community community) {
            super.onPostExecute(community);

            // The context is cast to Activity, so these tasks expect the adapter to have been
            // built with an Activity. Nothing is drawn once that activity is destroyed.
            if(community != null) {
                if(!((Activity)context).isDestroyed()) {
                    // The stored colour gets a "#" prefix before Color.parseColor, so it is
                    // expected without one. Glide loads the logo scaled to fit and shows the
                    // community icon if loading fails.
                    viewHolder.schoolColorView.setBackgroundColor(Color.parseColor("#" + community.getColor()));
                    Glide.with(context)
                            .asBitmap()
                            .load(community.getLogo())
                            .apply(new RequestOptions().fitCenter().error(R.drawable.ic_commnunity))
                            .into(viewHolder.schoolLogoImage);
                }
            }
            else if(!((Activity)context).isDestroyed()) {
                // With no community, the colour falls back to colorPrimary and Glide clears any
                // pending or shown logo, so a recycled row does not keep another group's logo.
                viewHolder.schoolColorView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Glide.with(context).clear(viewHolder.schoolLogoImage);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView dateText;
        TextView resourceCountText;
        ImageView schoolLogoImage;
        View schoolColorView;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            titleText = view.findViewById(R.id.title_text);
            dateText = view.findViewById(R.id.date_text);
            resourceCountText = view.findViewById(R.id.resource_count_text);
            schoolColorView = view.findViewById(R.id.school_color);
            schoolLogoImage = view.findViewById(R.id.school_logo_image);
        }
    }
}
