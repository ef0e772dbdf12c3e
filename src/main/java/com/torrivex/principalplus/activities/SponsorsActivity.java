/*
 * Shows sponsor advert slots: only the main slot when no community is selected, plus four smaller
 * slots when one is. The view model holds the current filter, and observing it calls
 * filterSponsors, which requests each AdyoZoneView placement using staging or production ids
 * chosen by the IS_STAGING preference. The options menu lists a national entry and each loaded
 * community. Choosing an entry goes through the refresh listener back into the view model, which
 * triggers new placement requests.
 */
package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.SponsorViewModel;

import java.util.List;

import za.co.adyo.android.requests.PlacementRequestParams;
import za.co.adyo.android.views.AdyoZoneView;

public class SponsorsActivity extends Hilt_SponsorsActivity {

    /**
     * Read once in onCreate; it selects staging or production network and placement ids for the
     * whole visit.
     */
    private boolean isStaging;
    private SharedPreferencesManager spm;


    private AdyoZoneView mainSponsor;
    private AdyoZoneView topLeftSponsor,topRightSponsor,bottomLeftSponsor, bottomRightSponsor;
    private SponsorViewModel model;
    private LinearLayout sponsorsContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);
        // Menu choices call this listener. It updates the view model filter, and the observer
        // below turns that into new placement requests.
        listener = new CommunityFilterableActivity.RefreshContentListener() {
            @Override
            public void refresh(Community community) {
                model.setFilterItem(community);
                customiseAppBar(community,getString(R.string.contact_info));
            }
        };
        spm = SharedPreferencesManager.getInstance(this);
        isStaging = spm.getBoolean("IS_STAGING");
        mainSponsor = findViewById(R.id.main_sponsor);
        topLeftSponsor = findViewById(R.id.sponsor_top_left);
        topRightSponsor = findViewById(R.id.sponsor_top_right);
        bottomLeftSponsor = findViewById(R.id.sponsor_bottom_left);
        bottomRightSponsor = findViewById(R.id.sponsor_bottom_right);
        sponsorsContainer = findViewById(R.id.sponsors_container);
        model = ViewModelProviders.of(this).get(SponsorViewModel.class);
        filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        customiseAppBar(filterItem,getString(R.string.contact_info));
        findViewById(R.id.title_text).setVisibility(View.GONE);
        findViewById(R.id.date_text).setVisibility(View.GONE);

        findViewById(R.id.community_image).setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.community_logo_size),getResources().getDimensionPixelSize(R.dimen.community_logo_size)));
        if(getSupportActionBar()!=null){
            // Any filter type other than 0 titles the bar with the community's medium name; a null
            // filter or type 0 gets the generic sponsors title.
            if(filterItem!=null && filterItem.getFilterType()!= 0)
                getSupportActionBar().setTitle(filterItem.getFilterCommunity().getMediumName());
            else
                getSupportActionBar().setTitle(getString(R.string.support_our_sponsors));
        }



        // The filter is set before the observer below is registered, and the observer calls
        // filterSponsors with it once the activity starts.
        model.setFilterItem(filterItem);
        makeActionOverflowMenuShown();


        model.getFilterItem().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem filterItem) {
                filterSponsors(filterItem);
            }
        });
        // Each new community list replaces the menu source, and invalidateOptionsMenu rebuilds the
        // menu from it.
        model.refreshCommunities();
        model.getCommunities().observe(this, new Observer<List<Community>>() {
            @Override
            public void onChanged(List<Community> data) {
                communities = data;
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * The main slot is requested on every call, even with a null filter. For example, with
     * isStaging true it uses staging_network_id with staging_sponsor_main.
     */
    private void filterSponsors(FilterItem filterItem) {

        int networkId = isStaging ? getResources().getInteger(R.integer.staging_network_id) : getResources().getInteger(R.integer.prod_network_id);
        int placementId = isStaging ? getResources().getInteger(R.integer.staging_sponsor_main) : getResources().getInteger(R.integer.prod_sponsor_main);
        mainSponsor.requestPlacement(this,new PlacementRequestParams(this,networkId,placementId, spm.getString("USER_ID"),AdHelper.getKeywords(this,placementId,filterItem),null,null, AdHelper.getCustomKeywords(this,filterItem)));

        // The four smaller sponsor slots only show when a community is selected
        sponsorsContainer.setVisibility(View.GONE);
        // placementId is reassigned before each slot, so each slot's keywords are built from that
        // slot's own id.
        if(filterItem != null && filterItem.getFilterType()!= 0) {
            sponsorsContainer.setVisibility(View.VISIBLE);
            placementId = isStaging ? getResources().getInteger(R.integer.staging_sponsor_top_left) : getResources().getInteger(R.integer.prod_sponsor_top_left);
            topLeftSponsor.requestPlacement(this,new PlacementRequestParams(this,networkId,placementId, spm.getString("USER_ID"),AdHelper.getKeywords(this,placementId,filterItem),null,null, AdHelper.getCustomKeywords(this,filterItem)));

            placementId = isStaging ? getResources().getInteger(R.integer.staging_sponsor_top_right) : getResources().getInteger(R.integer.prod_sponsor_top_right);
            topRightSponsor.requestPlacement(this,new PlacementRequestParams(this,networkId,placementId, spm.getString("USER_ID"),AdHelper.getKeywords(this,placementId,filterItem),null,null, AdHelper.getCustomKeywords(this,filterItem)));

            placementId = isStaging ? getResources().getInteger(R.integer.staging_sponsor_bottom_left) : getResources().getInteger(R.integer.prod_sponsor_bottom_left);
            bottomLeftSponsor.requestPlacement(this,new PlacementRequestParams(this,networkId,placementId, spm.getString("USER_ID"),AdHelper.getKeywords(this,placementId,filterItem),null,null, AdHelper.getCustomKeywords(this,filterItem)));

            placementId = isStaging ? getResources().getInteger(R.integer.staging_sponsor_bottom_right) : getResources().getInteger(R.integer.prod_sponsor_bottom_right);
            bottomRightSponsor.requestPlacement(this,new PlacementRequestParams(this,networkId,placementId, spm.getString("USER_ID"),AdHelper.getKeywords(this,placementId,filterItem),null,null, AdHelper.getCustomKeywords(this,filterItem)));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.community_info,menu);

        // Item id -1 marks the national entry, and each community item uses its community id cast
        // to int; all items are in group 1.
        menu.add(1,-1,1,getString(R.string.national_sponsor));
        for(Community c : communities){
            menu.add(1, (int) c.getCommunityId(),1, c.getMediumName());
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Cleared first, so an id that matches no community leaves the field null.
        filterItem = null;
        for(Community c : communities){
            if (c.getCommunityId() == id) {
                filterItem = c;
                if(getSupportActionBar()!=null)
                    getSupportActionBar().setTitle(c.getMediumName());
                // Passes the community part of the filter to the listener, which updates the view
                // model.
                listener.refresh(filterItem.getFilterCommunity());
                break;
            }

        }
        // The national entry resets the title and passes null, so filterSponsors then hides the
        // container and requests only the main slot.
        if(id==-1){
            if(getSupportActionBar()!=null)
                getSupportActionBar().setTitle(getString(R.string.support_our_sponsors));
            listener.refresh(null);
        }

        // Home finishes the screen directly; every other id, including the community and national
        // entries, falls through to the superclass handler.
        if(id==android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
