/*
 * Shows a list of Resource objects as cards in a RecyclerView, using a single row layout.
 * onCreateViewHolder inflates a row, and its ViewHolder wires the caller's click and long-click
 * listeners onto it. onBindViewHolder then fills in the date and title, dims rows that are already
 * read, and tags the row view with the resource and its position so those listeners can tell which
 * item was touched. swapData(List) replaces the whole list, and swapData(Resource, int) redraws a
 * single row.
 */
package com.torrivex.principalplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.CommunityDao;
import com.torrivex.principalplus.dao.ResourceGroupDao;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.models.ResourceGroup;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("ALL")
public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read by position on every bind; swapData replaces this reference with the
     * caller's list rather than copying it.
     */
    private List<Resource> resources;
    private final long groupId;
    private final View.OnClickListener listener;
    private final View.OnLongClickListener longClickListener;
    private Context context;

    public ResourceAdapter(Context context, List<Resource> resources, long groupId, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        this.resources = resources;
        this.listener = listener;
        this.longClickListener = longClickListener;
        this.context = context;
        this.groupId = groupId;
    }

    /**
     * getItemViewType only ever returns this type, so onCreateViewHolder always builds the
     * resource row.
     */
    private static final int TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // display view detail
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_resource,
                    parent, false);
            // ViewHolder registers the adapter's listeners on the row, so rows built here react to
            // taps without further setup.
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Resource resource = resources.get(position);
            // The locale comes from the stored "LANGUAGE" preference, defaulting to "en", so day
            // and month names follow the app language rather than the device's. The pattern gives
            // the weekday, day, month, an apostrophe before a two-digit year, an @ sign, and the
            // time with an h between hours and minutes.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM ''yy '@' HH'h'mm", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE", "en")));
            // The zone is fixed at GMT+2, so the time shown does not change with the device's own
            // time zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT+2"));
            String dateString = format.format(resource.getDate());
            viewHolder.dateText.setText(dateString);

            // A title with no characters hides the title view completely instead of leaving a
            // blank line.
            if (resource.getTitle().equals(""))
                viewHolder.titleText.setVisibility(View.GONE);
            else {
                // VISIBLE is set back explicitly because a recycled holder may still be GONE from
                // an earlier untitled resource.
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(resource.getTitle());
            }

            // Read resources are drawn half transparent and flat, and unread ones fully opaque on
            // a raised card. Both branches set both values, so recycled rows never keep the
            // previous item's look.
            if (resource.isRead()) {
                viewHolder.view.setAlpha(0.5f);
                ((CardView)viewHolder.container).setCardElevation(0f);
            }
            else {
                viewHolder.view.setAlpha(1.0f);
                ((CardView)viewHolder.container).setCardElevation(10f);
            }

            // The click listeners read these two tags back from the clicked view to get the
            // Resource and its adapter position.
            viewHolder.view.setTag(R.string.tag_object, resource);
            viewHolder.view.setTag(R.string.tag_position, position);
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    public void swapData(List<Resource> resources) {
        this.resources = resources;
        notifyDataSetChanged();
    }

    /**
     * Only notifies RecyclerView, passing the resource as a payload; the list itself is not
     * changed. The redraw therefore shows whatever resources.get(position) holds at that moment.
     */
    public void swapData(Resource resource, int position){
        notifyItemChanged(position, resource);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View view;

        HeaderViewHolder(View view) {
            super(view);
            this.view = view;

            titleText = view.findViewById(R.id.school_name_text);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView dateText;
        View view;
        View container;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            container = view.findViewById(R.id.container);
            titleText = view.findViewById(R.id.title_text);
            dateText = view.findViewById(R.id.date_text);

            view.setOnClickListener(listener);
            view.setOnLongClickListener(longClickListener);
        }
    }

    private static class CommunityAsyncTask extends AsyncTask<Void, Void, Community> {

        private long id;
        private CommunityDao communityDao;
        private ResourceGroupDao resourceGroupDao;
        private ResourceAdapter.HeaderViewHolder viewHolder;
        private Context context;

        public CommunityAsyncTask(long id, ResourceGroupDao resourceGroupDao, CommunityDao communityDao, ResourceAdapter.HeaderViewHolder viewHolder, Context context) {
            this.id = id;
            this.communityDao = communityDao;
            this.viewHolder = viewHolder;
            this.context = context;
            this.resourceGroupDao = resourceGroupDao;
        }

        @Override
        protected Community doInBackground(Void... voids) {
            ResourceGroup group = this.resourceGroupDao.getResourceGroup(id);
            if(group != null)
                return this.communityDao.findCommunityById(group.getCommunityId());
            else
                return null;
        }

        @Override
        protected void onPostExecute(Community community) {
            super.onPostExecute(community);

            if(community != null) {
                if(!((Activity)context).isDestroyed()) {
                    viewHolder.titleText.setText(community.getMediumName());
                }
            }
        }
    }
}
