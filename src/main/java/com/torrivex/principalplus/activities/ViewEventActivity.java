/*
 * Shows one event whose id arrives in the EVENT_ID intent extra, plus the community from
 * COMMUNITY_ID, which drives the app bar, the rides section and an ad placement. The event
 * observer binds the event, logs a view, adjusts date and time visibility, marks it read and fills
 * the attachment list. If the event comes back null, the screen hands off to ViewNoticeActivity
 * and closes. The event and community fields are filled by separate observers in either order, and
 * each arrival calls invalidateOptionsMenu so onPrepareOptionsMenu re-checks sharing with whatever
 * has loaded so far. The add and location buttons turn the stored event into calendar and map
 * intents.
 */
package com.torrivex.principalplus.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.AttachmentListAdapter;
import com.torrivex.principalplus.databinding.ActivityViewEventBinding;
import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.DateHelper;
import com.torrivex.principalplus.utils.ShareHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.utils.TempGoogleSPM;
import com.torrivex.principalplus.viewmodels.EventViewModel;
import com.torrivex.principalplus.views.CombinationAdView;

import java.util.ArrayList;

import dagger.hilt.android.AndroidEntryPoint;
import za.co.adyo.android.requests.PlacementRequestParams;
import za.co.zenlarel.zenlarel.models.ZenlarelConfig;
import za.co.zenlarel.zenlarel.sdk.Zenlarel;

@AndroidEntryPoint
public class ViewEventActivity extends AttachmentDownloadActivity implements View.OnClickListener {

    private EventViewModel model;
    /**
     * Null until the first non-null event is observed; onClick dereferences it, so the buttons
     * rely on the event having loaded.
     */
    private Event event;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null when no COMMUNITY_ID was passed or the lookup returns null, which keeps sharing
     * disabled.
     */
    private Community community;
    private SharedPreferencesManager spm;
    private View adHolder;
    private CombinationAdView adyoZoneView;
    private ActivityViewEventBinding binding;
    private AttachmentListAdapter adapter;
    /**
     * Read inside the community observer, so it must be set before getCommunity registers that
     * observer.
     */
    private boolean loadAdyoAd = false;
    private TempGoogleSPM tempGoogleSPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Data bind
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_event);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        spm = SharedPreferencesManager.getInstance(this);

        // loader is not declared in this class, so this fills a field inherited from the
        // superclass.
        loader = findViewById(R.id.loader);

        //Retrieve event id if it was set - default -1
        long eventId = getIntent().getLongExtra("EVENT_ID", -1);

        //Setup recycler view
        RecyclerView listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this));

        //Retrieve community id - default -1
        long communityId = getIntent().getLongExtra("COMMUNITY_ID", -1);

        adyoZoneView = findViewById(R.id.adyo_zone);
        adHolder = findViewById(R.id.ad_holder);

        tempGoogleSPM = TempGoogleSPM.getInstance(this);

        //Setup view model
        model = ViewModelProviders.of(this).get(EventViewModel.class);

        LinearLayout adLayout = findViewById(R.id.ad_holder);

        binding.setContext(this);


        //Setup list
        adapter = new AttachmentListAdapter(this, new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openAttachment takes no argument, so the tapped row's attachment reaches it
                // through this inherited field, taken from the view tag.
                currentAttachment = (Attachment) view.getTag();
                openAttachment();
            }
        });

        listView.setAdapter(adapter);

        //Get event for viewing
        model.getEventById(eventId).observe(this, new Observer<Event>() {
            @Override
            public void onChanged(final Event event) {
                // A null value means no event was found for the id, including the default -1, and
                // takes the hand-off branch below.
                if(event != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Event");
                    bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, event.getId());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.getTitle());
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                    // Both flags are worked out from the start and end dates before any visibility
                    // change, and they decide which date and time views stay on screen.
                    boolean sameDay = DateHelper.isSameDay(event.getStartDate(), event.getEndDate());
                    boolean allDay = DateHelper.isAllDay(event.getStartDate(), event.getEndDate());

                    //Apply event to binding
                    binding.setEvent(event);

                    //If the event or notice start and end on the same day don't show an end date
                    if (sameDay)
                        findViewById(R.id.end_date_text).setVisibility(View.INVISIBLE);

                    // For an all-day event the times are hidden. Example: same day and all day
                    // leaves the end date invisible, both times gone and the time divider
                    // invisible, so it still holds its space; all day across two days instead
                    // shows the date divider and removes the time divider entirely.
                    if (allDay) {
                        findViewById(R.id.end_time_text).setVisibility(View.GONE);
                        findViewById(R.id.start_time_text).setVisibility(View.GONE);
                        findViewById(R.id.text_time_divider).setVisibility(View.INVISIBLE);

                        if (!sameDay) {
                            findViewById(R.id.text_date_divider).setVisibility(View.VISIBLE);
                            findViewById(R.id.text_time_divider).setVisibility(View.GONE);
                        }
                    }


                    //Set event as read if it is not already
                    if (!event.isRead())
                        model.setEventRead(event, true);

                    //Set attachments in list
                    adapter.swapData(event.getAttachments());

                    // Stored only after binding so onPrepareOptionsMenu, triggered next, sees a
                    // loaded event.
                    ViewEventActivity.this.event = event;

                    //Force the options menu to be recreated so we can enable the share button
                    invalidateOptionsMenu();

                    //Remove date
                    findViewById(R.id.date_text).setVisibility(View.GONE);
                    //Set title
                    ((TextView) findViewById(R.id.title_text)).setText(event.getTitle());

                } else {
                    // Each extra falls back to -1 when absent, and the values are passed through
                    // unchanged.
                    long noticeId = getIntent().getLongExtra("NOTICE_ID", -1);
                    long tempCommunityId = getIntent().getLongExtra("COMMUNITY_ID", -1);

                    Intent intent = new Intent(ViewEventActivity.this, ViewNoticeActivity.class);
                    intent.putExtra("NOTICE_ID", noticeId);
                    intent.putExtra("COMMUNITY_ID", tempCommunityId);
                    // Tells the notice screen that this event could not be opened.
                    intent.putExtra("OPEN_FAILED", true);
                    intent.putExtra("FILTER_ITEM", getIntent().getSerializableExtra("FILTER_ITEM"));

                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back does not return
                    // to an empty event view.
                    finish();
                }
            }
        });

        // Both branches load the community; the only difference is that hidden ads collapse the ad
        // layout and stop the placement request.
        if (spm.getBoolean("HIDE_ADS")) {
            adLayout.setVisibility(View.GONE);
            loadAdyoAd = false;
            getCommunity();
        } else {
            loadAdyoAd = true;
            getCommunity();
        }

        findViewById(R.id.button_rides).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Gson gson = new Gson();
                // The signed-in user is stored as JSON under USER in preferences and rebuilt with
                // Gson.
                User user = gson.fromJson(spm.getString("USER"), User.class);

                // Builds the rides client configuration from string resources, the user's contact
                // details and the stored app id and GCM value.
                Zenlarel zenlarel = new Zenlarel(ViewEventActivity.this, new ZenlarelConfig(getString(R.string.zenlarel_client_id), getString(R.string.zenlarel_client_secret), user.getCell(), user.getFirstName(), user.getLastName(), user.getResidentialAddress(), null, null, String.valueOf(spm.getInt("APP_ID")), spm.getString("GCM"), user.getId()));

                Intent intent = new Intent(ViewEventActivity.this, d6RidesActivity.class);

                startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
                        "View Event - Rides");
                // A fresh analytics instance is used here; it logs the rides tap with its own
                // content type.
                FirebaseAnalytics.getInstance(ViewEventActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

    }

    @Override
    public void onClick(View view) {

        // Only the add and location buttons are handled; any other id falls through without
        // action.
        switch (view.getId()) {
            case R.id.add_button:
                // An edit action with the calendar event item type asks a calendar app to open a
                // prefilled new event form.
                Intent intent = new Intent(Intent.ACTION_EDIT);

                //Set intent type
                intent.setType("vnd.android.cursor.item/event");
                //Set title
                intent.putExtra(CalendarContract.Events.TITLE, event.getTitle());
                //Set start date in millis
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartDate().getTime());
                //Set end date in millis
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndDate().getTime());
                //Set location
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getFullAddress());
                //Set all day
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, DateHelper.isAllDay(event.getStartDate(), event.getEndDate()));
                // The end time goes in as epoch millis like the start, and the all-day flag uses
                // the same test as the on-screen layout.
                intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());

                //Add new task flag
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // startActivity throws when no installed app handles the intent, and the catch
                // turns that into a toast.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    //Cannot handle action - no app can show this
                    Toast.makeText(this, getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.location_button:
                // The geo URI uses dummy 0,0 coordinates and a q query, so the address is
                // URL-encoded to survive spaces and commas; z=16 sets the zoom.
                intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("geo:0.0,0.0?q=" + Uri.encode(event.getFullAddress()) + "&z=16"));

                // Pinning the class name limits the intent to that one maps app, so without it
                // installed startActivity throws and the toast below is shown.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                //Add new task flag
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(intent);
                } catch (Exception e) {
                    //Cannot handle action - no app can show this
                    Toast.makeText(this, getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * Loads the community for the id passed in the intent and sets up the app bar and ads
     */
    private void getCommunity() {
        //Retrieve community id
        long communityId = getIntent().getLongExtra("COMMUNITY_ID", -1);

        // -1 means no community id was passed; then nothing is observed and the ad holder is
        // hidden.
        if (communityId != -1) {
            model.getCommunityById(communityId).observe(this, new Observer<Community>() {
                @Override
                public void onChanged(final Community community) {
                    // The app bar is customised even when the community is null, before any null
                    // check.
                    customiseAppBar(community, getString(R.string.event));
                    ViewEventActivity.this.community = community;
                    invalidateOptionsMenu();

                    // Show / hide zenlarel ad
                    if(community != null && community.mayUseRides()) {
                        findViewById(R.id.container_zenlarel_ad).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.container_zenlarel_ad).setVisibility(View.GONE);
                    }

                    // Ads need a non-null community with adverts enabled; binding receives the
                    // community only in this case.
                    if (community != null && community.isShowAdvert()) {
                        binding.setCommunity(community);

                        if (loadAdyoAd) {
                            int zoneId;

                            // Staging and production use different zone ids, chosen by the
                            // IS_STAGING preference.
                            if (spm.getBoolean("IS_STAGING"))
                                zoneId = getResources().getInteger(R.integer.staging_event_item_zone_id);
                            else
                                zoneId = getResources().getInteger(R.integer.prod_event_item_zone_id);



                            // The placement request pairs the matching network id with the zone,
                            // the stored user id and keywords built from the zone and community.
                            adyoZoneView.requestPlacement(
                                    ViewEventActivity.this,
                                    new PlacementRequestParams(
                                            ViewEventActivity.this,
                                    spm.getBoolean("IS_STAGING") ? getResources().getInteger(R.integer.staging_network_id) : getResources().getInteger(R.integer.prod_network_id),
                                    zoneId,
                                    SharedPreferencesManager.getInstance(ViewEventActivity.this).getString("USER_ID"),
                                    AdHelper.getKeywords(ViewEventActivity.this, zoneId, community), null, null, AdHelper.getCustomKeywords(ViewEventActivity.this, community)), null);
                        }
                    } else {
                        // Collapses the ad area when the community has no adverts or is null.
                        adHolder.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            adHolder.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The share checks run again on tap, since a menu item set disabled can still reach this
        // handler.
        if (id == R.id.action_share) {
            if(community == null || !community.isSharingEnabled() || event == null || !event.allowSharing()) {
                ShareHelper.displayDisabledMessage(this);
            } else {
                ShareHelper.shareItem(this, event, community);
            }
        } else if (id == android.R.id.home) {
            // The home arrow closes the screen rather than navigating up.
            finish();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before an event loads, the share item is left as inflated.
        if (event != null) {
            // getItem(0) relies on share being the first item in the event menu resource.
            if (community == null || !community.isSharingEnabled() || !event.allowSharing())
                ShareHelper.setMenuItemDisabled(menu.getItem(0));
            else
                ShareHelper.setMenuItemEnabled(menu.getItem(0));
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
