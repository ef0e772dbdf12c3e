/*
 * Shows a two-entry menu for local listings: one entry opens a category search scoped to a
 * comma-separated string of community ids, the other opens a web page in an external viewer. The
 * id string starts from the community in the incoming filter. It is replaced whenever the view
 * model delivers a non-empty community list, and replaced again when a single community is picked.
 * The list adapter starts empty and is filled once by prepareMenuItems. Every tap is logged to
 * Firebase Analytics as a select-content event.
 */
package com.torrivex.principalplus.activities.listings;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.listings.ListingMenuListAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.InfoCategory;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class LocalListingsMenuActivity extends Hilt_LocalListingsMenuActivity {

    /**
     * Menu entry ids; each is stored in its InfoCategory and is also the key that both the click
     * handler and setMenuList switch on, so renaming one must keep all three in step.
     */
    public static final String LISTING_NAVIGATE_ID = "LISTING_NAVIGATE_ID";
    public static final String LISTING_LIST_BIZZ_ID = "LISTING_LIST_BIZZ_ID";

    private ArrayList<String> menuItems;
    private ArrayList<InfoCategory> categories;

    private ListView list;
    private ListingMenuListAdapter adapter;

    private ListingMenuViewModel model;
    private Application application;

    /**
     * Comma-joined form of commIds, passed to CategoriesActivity; it stays null when the filter
     * has no community and no community list has arrived yet.
     */
    private List<Long> commIds;
    private String ids;

    private SharedPreferencesManager spm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_local_listings_menu);


        list = findViewById(R.id.list);

        application = getApplication();

        // A community in the incoming filter narrows the ids to that one community, e.g. community
        // id 12 gives the string "12".
        filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");

        if (filterItem != null) {
            if (filterItem.getFilterCommunity() != null) {
                commIds = new ArrayList<>();
                commIds.add(filterItem.getFilterCommunity().getCommunityId());
                ids = TextUtils.join(",", commIds);
            }
        }



        customiseAppBar(filterItem, getString(R.string.local_listings));



                resizeCommImage();

                // Set up model

                model = new ViewModelProvider(LocalListingsMenuActivity.this).get(ListingMenuViewModel.class);

                // Picking a single community replaces whatever list was in effect with just that
                // id and updates the app bar to match.
                listener = (community) -> {
                    commIds = new ArrayList<>();
                    commIds.add(community.getCommunityId());
                    ids = TextUtils.join(",", commIds);

                    customiseAppBar(community, getString(R.string.local_listings));
                };


                model.refreshCommunities();
                // Each non-empty delivery overwrites ids with every loaded community, including an
                // id set from the filter above; for communities 4 and 9 the string becomes "4,9".
                // A null or empty list keeps the previous ids.
                model.getCommunities().observe(this, new Observer<List<Community>>() {
                    @Override
                    public void onChanged(List<Community> data) {
                        communities = data;

                        if (data != null) {
                            if (data.size() > 0) {
                                commIds = new ArrayList<>();
                                for (Community community: data) {
                                    commIds.add(community.getCommunityId());
                                }
                                ids = TextUtils.join(",", commIds);
                            }
                        }

                        // Asks the system to rebuild the options menu after the communities
                        // change.
                        invalidateOptionsMenu();
                    }
                });

                spm = SharedPreferencesManager.getInstance(this);
                // Records that the listings section has been opened at least once.
                spm.set("FIRST_LISTINGS_CALL_MADE", true);

                // Starts with an empty list; prepareMenuItems fills it right after, so that call
                // must come after the adapter exists.
                adapter = new ListingMenuListAdapter(LocalListingsMenuActivity.this, new ArrayList<>());
                list.setAdapter(adapter);
                prepareMenuItems();

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Local Listings Menu");


                        InfoCategory infoCategory = (InfoCategory) adapter.getItem(i);
                        Intent intent;

                        if (infoCategory != null) {
                            // Ids not matched here start nothing, and the event below is still
                            // logged, only without an item name.
                            switch (infoCategory.getId()) {
                                case LISTING_NAVIGATE_ID:
                                    intent = new Intent(LocalListingsMenuActivity.this, CategoriesActivity.class);
                                    intent.putExtra("FILTER_ITEM", filterItem);
                                    // Hands on the ids current at tap time, so it reflects any
                                    // later community pick or loaded list.
                                    intent.putExtra("COMMUNITY_ID_LIST", ids);
                                    startActivity(intent);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Find A Listing");
                                    break;

                                case LISTING_LIST_BIZZ_ID:
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://portal.example/media/local-listings/"));
                                    startActivity(intent);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "List My Business");
                                    break;

                            }

                        }
                        FirebaseAnalytics.getInstance(LocalListingsMenuActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    }
                });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the menu is shown, without adding any items here.
        return true;
    }

    /**
     * The order of ids here is the display order: find a listing first, then list my business.
     */
    private void prepareMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(LISTING_NAVIGATE_ID);
        menuItems.add(LISTING_LIST_BIZZ_ID);
        setMenuList();
    }


    private void setMenuList() {
        categories = new ArrayList<>();

        // Skips the rebuild once the activity is destroyed, since the rows would go to a screen
        // that is no longer shown.
        if (!isDestroyed()) {
            for (String id: menuItems) {
                // Unknown ids fall through the switch and produce no row.
                switch (id) {

                    case LISTING_LIST_BIZZ_ID:

                        categories.add(new InfoCategory(LISTING_LIST_BIZZ_ID, getString(R.string.list_my_bizz), false, R.drawable.baseline_storefront_black_18));
                        break;

                    case LISTING_NAVIGATE_ID:

                        categories.add(new InfoCategory(LISTING_NAVIGATE_ID, getString(R.string.find_a_listing), false, R.drawable.baseline_search_black_18));
                        break;

                }


            }
            // Replaces the adapter's whole list rather than appending to it.
            adapter.setInfoCategoryArrayList(categories);
        }
    }




}
