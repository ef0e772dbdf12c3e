/*
 * Feeds a RecyclerView with event rows interleaved with ad rows, the combined list being built by
 * AdHelper from the events and the current filter. getItemViewType gives ad positions a negative
 * view type and events type 0, and the create and bind methods use that to hand ad rows to the
 * AdAdapter base and to inflate and fill event rows here. Binding an event formats its dates in
 * the language saved in preferences, wires buttons that open a calendar editor or a map, and
 * starts a CommunityAsyncTask that fills the row's colour strip and logo after a database lookup.
 * swapData and setFilterItem replace the list when the events or the filter change.
 */
package com.torrivex.principalplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.CommunityDao;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.DateHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends AdAdapter<EventAdapter.ViewHolder> {

    /**
     * Events already merged with ad entries, so every adapter position indexes this list rather
     * than the raw event list.
     */
    private List<Event> values;
    private Context context;
    private final View.OnClickListener listener;
    private final SharedPreferencesManager spm;

    /**
     * Create instance of EventAdapter
     * @param values
     */
    public EventAdapter(Context mContext, FilterItem filterItem, List<Event> values, View.OnClickListener listener) {
        super(mContext, filterItem);
        // filterItem is a base-class field set by the super call, so the merge has to run after
        // it.
        this.values = new AdHelper.AdListHelper<Event>().getListWithAds(mContext, this.filterItem, values);
        this.listener = listener;
        this.context = mContext;
        spm = SharedPreferencesManager.getInstance(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is an event row; any other (negative) type is an ad row, whose holder the base
        // builds with the connect_web_url string formatted with "calendar".
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_event, parent, false);
            return new ViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType, String.format(context.getString(R.string.connect_web_url), "calendar"));
    }

    /**
     * OnBindViewHolder will pass the values ot the views in the rows
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Read before the holder check, so ad rows fetch an entry they never use; a null entry in
        // an event row leaves that row unbound.
        final Event event = values.get(position);
        if (holder instanceof AdAdapter.ViewHolder) {
            // The ad zone id comes from the staging or production integer resource, chosen by the
            // IS_STAGING preference.
            super.onBindViewHolder(holder, position, spm.getBoolean("IS_STAGING")
                    ? context.getResources().getInteger(R.integer.staging_event_list_zone_id)
                    : context.getResources().getInteger(R.integer.prod_event_list_zone_id));
        } else {
            if (event != null) {
                final EventAdapter.ViewHolder viewHolder = (EventAdapter.ViewHolder) holder;
                viewHolder.titleText.setText(event.getTitle());

                // Both default formats use the locale named by the LANGUAGE preference and show
                // weekday, day, month and time; the end text carries a leading dash.
                SimpleDateFormat startDateFormat = new SimpleDateFormat("EEE dd MMM '|' HH:mm", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE")));
                SimpleDateFormat endDateFormat = new SimpleDateFormat("'-' EEE dd MMM '|' HH:mm", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE")));

                boolean isSameDay = DateHelper.isSameDay(event.getStartDate(), event.getEndDate());
                boolean isAllDay = DateHelper.isAllDay(event.getStartDate(), event.getEndDate());

                // Same-day all-day events show only the start date and hide the end text; same-day
                // timed events show the full start and an end such as "- 17:30"; multi-day all-day
                // events show both dates without times; multi-day timed events keep both default
                // formats. The end view's visibility is set in every case because holders are
                // recycled.
                if (isSameDay) {
                    if (isAllDay) {
                        startDateFormat = new SimpleDateFormat("EEE dd MMM", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE")));
                        viewHolder.endDateText.setVisibility(View.GONE);
                    } else {
                        viewHolder.endDateText.setVisibility(View.VISIBLE);
                        endDateFormat = new SimpleDateFormat("'-' HH:mm", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE")));
                    }
                } else {
                    viewHolder.endDateText.setVisibility(View.VISIBLE);

                    if (isAllDay) {
                        startDateFormat = new SimpleDateFormat("EEE dd MMM", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE")));
                        endDateFormat = new SimpleDateFormat("'-' EEE dd MMM", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE")));
                    }
                }


                viewHolder.startDateText.setText(startDateFormat.format(event.getStartDate().getTime()));
                viewHolder.endDateText.setText(endDateFormat.format(event.getEndDate().getTime()));

                // An address that is null or empty hides the text view, so a recycled row doesn't
                // keep an earlier event's address.
                if (event.getFullAddress() != null && !event.getFullAddress().equals("")) {
                    viewHolder.locationText.setVisibility(View.VISIBLE);
                    viewHolder.locationText.setText(event.getFullAddress());

                } else {
                    viewHolder.locationText.setVisibility(View.GONE);
                }

                // The listener reads the event back from the button's tag, so it always acts on
                // the event this row was last bound to.
                viewHolder.addButton.setTag(event);
                viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Event event = (Event) view.getTag();
                        // An edit intent with the calendar event MIME type; the extras prefill
                        // start and end times, location, title, description and the all-day flag
                        // computed the same way as for the displayed dates.
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setType("vnd.android.cursor.item/event");

                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartDate().getTime());
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndDate().getTime());
                        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getFullAddress());
                        intent.putExtra(CalendarContract.Events.ALL_DAY, DateHelper.isAllDay(event.getStartDate(), event.getEndDate()));
                        intent.putExtra(CalendarContract.Events.TITLE, event.getTitle());
                        intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no installed app handles the intent, startActivity throws and the
                        // user sees a short toast instead.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(context, context.getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Read events get a dark grey title and unread ones blue, set in both branches so
                // recycled rows are recoloured.
                if (event.isRead()) {
                    viewHolder.titleText.setTextColor(ContextCompat.getColor(context,R.color.dark_grey));
                } else {
                    viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                }

                // The map button also stays hidden when the address is the literal text "null", a
                // case the location text check above doesn't exclude.
                if (event.getFullAddress() != null && !event.getFullAddress().equals("") && !event.getFullAddress().equals("null")) {
                    viewHolder.locationButton.setVisibility(View.VISIBLE);
                    viewHolder.locationButton.setTag(event);
                    viewHolder.locationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Event event = (Event) v.getTag();

                            // A geo URI querying the encoded address at zoom 16, aimed explicitly
                            // at the Google Maps activity; without that app the start fails and
                            // the toast is shown.
                            Uri gmmIntentUri = Uri.parse("geo:0.0,0.0?q=" + Uri.encode(event.getFullAddress()) + "&z=16");
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(mapIntent);
                            } catch (Exception e) {
                                Toast.makeText(context, context.getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    viewHolder.locationButton.setVisibility(View.GONE);
                }


                // Each bind starts a new background lookup of the event's community; the task
                // paints the colour strip and logo when it finishes.
                CommunityDao communityDao = d6RoomDatabase.getDatabase(context.getApplicationContext()).communityDao();
                new CommunityAsyncTask(event.getCommunityId(), communityDao, viewHolder, context).execute();


                // The row click goes to the caller's listener, which can read the bound event from
                // the view's tag.
                viewHolder.view.setTag(event);
                viewHolder.view.setOnClickListener(listener);
            }
        }
    }

    /**
     *  Returns the number of rows, including ads
     * @return
     */
    @Override
    public int getItemCount() {
        // Counts ad entries too, since values already contains them.
        return values.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is an ad only when ads are supported and not hidden, the filter has no community
        // or its community shows adverts, and position % NTH_ITEM is 1. The type is the negated
        // position, for example -5 for position 5, so each ad row gets its own type.
        if(spm.getBoolean("ALL_SUPPORT_ADS") && !spm.getBoolean("HIDE_ADS") && (filterItem == null || filterItem.getFilterCommunity() == null || filterItem.getFilterCommunity().isShowAdvert()) && (position % NTH_ITEM == 1)) {
            int index = position * -1;
            //Zero index breaks stuff
            if (index == 0) {
                index = -1;
            }
            return index;
        } else {
            return 0;
        }

    }

    /**
     * Stores the new filter, then calls the base class's resetList.
     */
    public void setFilterItem(FilterItem mFilterItem) {
        this.filterItem = mFilterItem;
        resetList();
    }

    /**
     * The ViewHolder will setup all the views that make up a row
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView endDateText;
        TextView startDateText;
        TextView titleText;
        TextView locationText;
        Button addButton;
        Button locationButton;
        ImageView schoolLogo;
        View schoolColorView;

        /**
         * Set up the layout objects of the view holder
         *
         * @param view is the inflated XML
         */
        ViewHolder(View view) {

            // Views are looked up once per holder and reused on every bind.
            super(view);

            this.view = view;
            endDateText = view.findViewById(R.id.end_date_text);
            startDateText = view.findViewById(R.id.start_date_text);
            titleText = view.findViewById(R.id.title_text);
            locationText = view.findViewById(R.id.location_text);
            addButton = view.findViewById(R.id.add_button);
            locationButton = view.findViewById(R.id.location_button);
            schoolLogo = view.findViewById(R.id.school_logo_image);
            schoolColorView = view.findViewById(R.id.school_color);
        }
    }


    public void swapData(final List<Event> events) {
        // Rebuilds the ad-merged list with the current filter, then notifyDataSetChanged rebinds
        // every row.
        values = new AdHelper.AdListHelper<Event>().getListWithAds(context, filterItem, events);
        notifyDataSetChanged();
    }


    /**
     * Looks up a community by id off the main thread and applies its colour and logo to the given
     * holder in onPostExecute. The context must be an Activity, because onPostExecute casts it to
     * check isDestroyed.
     */
    private static class CommunityAsyncTask extends AsyncTask<Void, Void, Community> {

        private long id;
        private CommunityDao communityDao;
        private ViewHolder viewHolder;
        private Context context;


        public CommunityAsyncTask(long id, CommunityDao communityDao, ViewHolder viewHolder, Context context) {
            this.id = id;
            this.communityDao = communityDao;
            this.viewHolder = viewHolder;
            this.context = context;
        }

        @Override
        protected Community doInBackground(Void... voids) {
            // Runs on the background thread; a null result means no community has that id.
            return communityDao.findCommunityById(this.id);
        }

        @Override
        protected void onPostExecute(@Nullable Community community) {
            super.onPostExecute(community);
            // Nothing is drawn once the activity is destroyed. The stored colour has no leading
            // '#', so one is prepended before parsing, and Glide loads the logo scaled with
            // fitCenter.
            if (community != null && !((Activity) context).isDestroyed()) {
                viewHolder.schoolColorView.setBackgroundColor(Color.parseColor("#"+community.getColor()));
                Glide.with(context).asBitmap().load(community.getLogo()).apply(new RequestOptions().fitCenter()).into(viewHolder.schoolLogo);
            } else if (community == null && !((Activity) context).isDestroyed()) {
                // With no community, the strip falls back to colorPrimary and any pending or shown
                // logo is cleared, so a recycled row shows no earlier logo.
                viewHolder.schoolColorView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Glide.with(context).clear(viewHolder.schoolLogo);
                viewHolder.schoolLogo.setImageDrawable(null);
            }
        }

    }
}
