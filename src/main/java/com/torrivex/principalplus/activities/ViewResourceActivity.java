/*
 * Shows one resource: its title, date and attachment list, with a share action and an optional
 * advert. onCreate starts two independent LiveData observations, one for the resource by
 * RESOURCE_ID and one, through getCommunity, for the community by COMMUNITY_ID. The fields
 * resource and community are filled in whichever order the data arrives, and each arrival calls
 * invalidateOptionsMenu so onPrepareOptionsMenu and onOptionsItemSelected decide sharing from
 * both. If no resource is found, the screen hands the NOTICE_ID and COMMUNITY_ID extras to
 * ViewNoticeActivity and closes itself.
 */
package com.torrivex.principalplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.AttachmentListAdapter;
import com.torrivex.principalplus.databinding.ActivityViewResourceBinding;
import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.ShareHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.utils.TempGoogleSPM;
import com.torrivex.principalplus.viewmodels.ResourceViewModel;
import com.torrivex.principalplus.views.CombinationAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import za.co.adyo.android.requests.PlacementRequestParams;

public class ViewResourceActivity extends Hilt_ViewResourceActivity {

    /**
     * Supplies both the resource and the community streams, and records that a resource has been
     * read.
     */
    private ResourceViewModel model;
    private AttachmentListAdapter adapter;
    /**
     * Stays null until the first non-null resource arrives, so sharing stays off until then.
     */
    private Resource resource;
    /**
     * Null until the community observer fires, or for good when COMMUNITY_ID is missing.
     */
    private Community community;
    private SharedPreferencesManager spm;
    private CombinationAdView adyoZoneView;
    private View adHolder;
    private TempGoogleSPM tempGoogleSPM;

    /**
     * Set in onCreate before getCommunity runs; the community observer reads it to decide whether
     * to request an advert placement.
     */
    private boolean loadAdyoAd;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityViewResourceBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_view_resource);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // -1 is the fallback when the extra is absent; the lookup then goes through the same
        // observer, where a null result forwards to the notice screen.
        long resourceId = getIntent().getLongExtra("RESOURCE_ID", -1);

        loader = findViewById(R.id.loader);

        final RecyclerView list = findViewById(R.id.list);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setHasFixedSize(true);
        // The list starts empty and is filled by swapData once the resource loads.
        list.setAdapter(adapter = new AttachmentListAdapter(this, new ArrayList<Attachment>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its Attachment as its tag, so the tapped item is recovered
                // from the view and stored before openAttachment runs.
                currentAttachment = (Attachment) v.getTag();

                openAttachment();
            }
        }));

        spm = SharedPreferencesManager.getInstance(this);
        adyoZoneView = findViewById(R.id.adyo_zone);
        adHolder = findViewById(R.id.ad_holder);
        tempGoogleSPM = TempGoogleSPM.getInstance(this);

        LinearLayout adyoAdHolder = findViewById(R.id.ad_holder);

        model = ViewModelProviders.of(this).get(ResourceViewModel.class);

        binding.setContext(this);

        model.getResourceById(resourceId).observe(this, new Observer<Resource>() {
            @Override
            public void onChanged(Resource resource) {

                // A non-null resource on a destroyed activity goes to the else branch as well.
                if (resource != null && !isDestroyed()) {

                    binding.setResource(resource);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Resource");
                    bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, resource.getId());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, resource.getTitle());
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                    TextView date = findViewById(R.id.date_text);
                    TextView title = findViewById(R.id.title_text);

                    // The result reads as a short weekday, two-digit day and short month, an
                    // apostrophe before the two-digit year, then "@" and the 24-hour time written
                    // as hours, a literal "h" and minutes. Day and month names follow the LANGUAGE
                    // preference.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM ''yy '@' HH'h'mm", new Locale(SharedPreferencesManager.getInstance(ViewResourceActivity.this).getString("LANGUAGE")));
                    // A fixed GMT+2 offset is used, so the shown time does not follow the device's
                    // time zone.
                    format.setTimeZone(TimeZone.getTimeZone("GMT+2"));
                    date.setText(format.format(resource.getDate()));
                    title.setText(resource.getTitle());


                    // Only unread resources are marked, so opening a resource already read causes
                    // no write.
                    if (!resource.isRead()) {
                        model.setResourceRead(resource, true);
                    }

                    adapter.swapData(resource.getAttachments());

                    // Stored only after the views are filled, so the menu refresh on the next line
                    // sees the loaded resource.
                    ViewResourceActivity.this.resource = resource;

                    invalidateOptionsMenu();

                } else {
                    // No resource found: fall back to showing it as a notice
                    long noticeId = getIntent().getLongExtra("NOTICE_ID", -1);
                    long communityId = getIntent().getLongExtra("COMMUNITY_ID", -1);

                    Intent intent = new Intent(ViewResourceActivity.this, ViewNoticeActivity.class);
                    intent.putExtra("NOTICE_ID", noticeId);
                    intent.putExtra("COMMUNITY_ID", communityId);

                    startActivity(intent);

                    finish();
                }

            }
        });


        // Both branches load the community, because the app bar and the sharing check need it even
        // when adverts are hidden; only the advert flag and the holder's visibility differ.
        if (spm.getBoolean("HIDE_ADS")) {
            adyoAdHolder.setVisibility(View.GONE);
            loadAdyoAd = false;
            getCommunity();
        } else {
            loadAdyoAd = true;
            getCommunity();
        }
    }


    private void getCommunity() {
        long communityId = getIntent().getLongExtra("COMMUNITY_ID", -1);

        // Without a community id no community is observed, so community stays null and the share
        // action stays disabled.
        if (communityId != -1) {
            model.getCommunityById(communityId).observe(this, new Observer<Community>() {
                @Override
                public void onChanged(Community community) {

                    // Runs before the null check, so customiseAppBar may receive a null community.
                    customiseAppBar(community, getString(R.string.resource));

                    ViewResourceActivity.this.community = community;

                    invalidateOptionsMenu();

                    // When loadAdyoAd is false but the community allows adverts, nothing is
                    // requested here; the holder was already hidden in onCreate.
                    if (community != null && community.isShowAdvert()) {

                        if (loadAdyoAd) {
                            int zoneId;

                            // The IS_STAGING flag picks the staging or production zone id, and the
                            // network id below is chosen by the same flag.
                            if (spm.getBoolean("IS_STAGING")) {
                                zoneId = getResources().getInteger(R.integer.staging_resource_item_zone_id);
                            } else {
                                zoneId = getResources().getInteger(R.integer.prod_resource_item_zone_id);
                            }

                            adyoZoneView.requestPlacement(ViewResourceActivity.this,
                                    new PlacementRequestParams(ViewResourceActivity.this,
                                            spm.getBoolean("IS_STAGING") ? getResources().getInteger(R.integer.staging_network_id) : getResources().getInteger(R.integer.prod_network_id),
                                            zoneId,
                                            SharedPreferencesManager.getInstance(ViewResourceActivity.this).getString("USER_ID"),
                                            AdHelper.getKeywords(ViewResourceActivity.this, zoneId, community),
                                            null,
                                            null,
                                            AdHelper.getCustomKeywords(ViewResourceActivity.this, community)), null);
                        }

                    } else {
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
        getMenuInflater().inflate(R.menu.resource, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true for every item, including ids this method does not handle.
        if (id == R.id.action_share) {

            // Share only if sharing is enabled
            if (community != null && resource != null && community.isSharingEnabled() && resource.allowSharing()) {
                ShareHelper.shareItem(this, resource, community);
            } else {
                ShareHelper.displayDisabledMessage(this);
            }
        } else if (id == android.R.id.home) {
            finish();
        }

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Enable or disabling the sharing menu item
        if (resource != null) {
            if (community != null && community.isSharingEnabled() && resource.allowSharing()) {
                // Relies on the share action being the first item of the resource menu; until a
                // resource loads, the item keeps its inflated state.
                ShareHelper.setMenuItemEnabled(menu.getItem(0));
            } else {
                ShareHelper.setMenuItemDisabled(menu.getItem(0));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
