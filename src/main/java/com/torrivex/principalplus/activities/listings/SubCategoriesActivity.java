/*
 * Lists the subcategories of one listing category, fetched through SubCategoryViewModel for a
 * comma-separated string of community ids. That string starts from the launching intent and is
 * rebuilt when ListingMenuViewModel delivers communities, with a community in the filter winning
 * over the loaded list. It is narrowed to one id when a community is picked, and each change
 * triggers a reload. Tapping a subcategory with listings stores the ids in shared preferences and
 * opens ListingsActivity; otherwise a dialog offers a link to a web page. Swipe-to-refresh reloads
 * with the current ids, and the loading flag drives the refresh spinner.
 */
package com.torrivex.principalplus.activities.listings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.listings.SubCategoryAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.SubCategory;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel;
import com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class SubCategoriesActivity extends Hilt_SubCategoriesActivity {

    private SubCategoryViewModel model;

    /**
     * -1 when the intent carries no CATEGORY_ID; it is passed unchanged to every reload.
     */
    private long categoryId;
    private String categoryName;
    private RecyclerView list;
    private View emptyData;
    private SwipeRefreshLayout refreshLayout;
    private SubCategoryAdapter adapter;
    private Observer<Boolean> loaderObserver;
    private ListingMenuViewModel listingModel;
    private List<Long> commIds;
    private boolean firstCall = true;
    private SharedPreferencesManager spm;
    private String search = "";
    /**
     * Comma-joined community ids used for every reload; set in turn by the intent extra, the
     * community list and the community picker.
     */
    private String ids = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listing_subcategories);


        filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        categoryId = getIntent().getLongExtra("CATEGORY_ID", -1);
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        ids = getIntent().getStringExtra("COMMUNITY_ID_LIST");

        // An empty name falls back to the generic find-a-listing title.
        if (categoryName.isEmpty()) {
            categoryName = getString(R.string.find_a_listing);
        }



        spm = SharedPreferencesManager.getInstance(this);

        // Picking a community scrolls back to the top, narrows ids to that single community and
        // reloads at once, e.g. picking id 5 reloads with "5".
        listener = (community) -> {
            list.scrollToPosition(0);
            commIds = new ArrayList<>();
            commIds.add(community.getCommunityId());
            ids = TextUtils.join(",", commIds);
            model.refreshSubCategories(true, ids, categoryId);
            customiseAppBar(community, categoryName);
        };


        customiseAppBar(filterItem, categoryName);


                resizeCommImage();

                listingModel = new ViewModelProvider(SubCategoriesActivity.this).get(ListingMenuViewModel.class);
                listingModel.refreshCommunities();
                // LiveData delivers to this observer only once the activity is started, which is
                // after onCreate has assigned model further down, so the refresh calls here find
                // it set.
                listingModel.getCommunities().observe(this, new Observer<List<Community>>() {
                    @Override
                    public void onChanged(List<Community> data) {
                        communities = data;

                        // Collects every loaded community id; a null or empty list leaves commIds
                        // as it was.
                        if (data != null) {
                            if (data.size() > 0) {
                                commIds = new ArrayList<>();
                                for (Community community: data) {
                                    commIds.add(community.getCommunityId());
                                }
                            }
                        }

                        // A community chosen in the filter takes precedence over all loaded communities
                        if (filterItem != null) {
                            // For example, loaded communities 3 and 7 with filter community 5 give
                            // "5"; without a filter community they give "3,7".
                            if (filterItem.getFilterCommunity() != null) {
                                commIds = new ArrayList<>();
                                commIds.add(filterItem.getFilterCommunity().getCommunityId());
                                ids = TextUtils.join(",", commIds);
                                model.refreshSubCategories(true, ids, categoryId);
                            } else {
                                // When no communities have been collected, ids keeps the value
                                // from the intent, and the reload still runs with it.
                                if (commIds != null) ids = TextUtils.join(",", commIds);
                                model.refreshSubCategories(true, ids, categoryId);
                            }
                        } else {
                            if (commIds != null) ids = TextUtils.join(",", commIds);
                            model.refreshSubCategories(true, ids, categoryId);
                        }
                        // Rebuilds the options menu after the communities change.
                        invalidateOptionsMenu();
                    }
                });



        model = new ViewModelProvider(this).get(SubCategoryViewModel.class);


        // Each row carries its SubCategory as the view tag under R.string.tag_object; the click
        // handler reads it back to choose between opening the listings and showing the no-listings
        // dialog.
        adapter = new SubCategoryAdapter(SubCategoriesActivity.this, filterItem, new ArrayList<SubCategory>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubCategory subCategory = (SubCategory) view.getTag(R.string.tag_object);

                if (subCategory.getHasListings()) {
                    Intent intent = new Intent(SubCategoriesActivity.this, ListingsActivity.class);
                    intent.putExtra("FILTER_ITEM", filterItem);
                    intent.putExtra("SUBCATEGORY_NAME", subCategory.getName());
                    intent.putExtra("SUBCATEGORY_ID", subCategory.getId());
                    // ListingsActivity reads the community ids from the preferences.
                    spm.set("LISTINGS_SCHOOL_IDS", ids);
                    startActivity(intent);
                } else {
                    LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                    final View dialogView = inflater.inflate(R.layout.dialog_no_listings_available, null);
                    // The dialog closes only through its OK button, because setCancelable(false)
                    // ignores back presses and taps outside it.
                    new AlertDialog.Builder(SubCategoriesActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setView(dialogView).show();

                    // Looked up on the same inflated view that was handed to the dialog, so the
                    // listener attaches to the row shown inside it.
                    LinearLayout websiteContainer = dialogView.findViewById(R.id.website_container);
                    websiteContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            visitWebsite("https://portal.example/media/local-listings/");
                        }
                    });
                }

            }
        });
        list = findViewById(R.id.list);
        emptyData = findViewById(R.id.empty_data);
        refreshLayout = findViewById(R.id.refresh);
        // Shows the spinner right away; loaderObserver turns it off when the model reports that
        // loading has finished.
        refreshLayout.setRefreshing(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses ids as they stand at the time of the swipe, so a picked community stays in
                // effect.
                model.refreshSubCategories(true, ids, categoryId);
            }
        });

        model.getSubCategories().observe(this, new Observer<List<SubCategory>>() {
            @Override
            public void onChanged(List<SubCategory> data) {
                // A null list leaves both the views and the adapter's data untouched; an empty one
                // hides the list and shows the empty-data view.
                if (data != null) {
                    if (data.size() > 0) {
                        list.setVisibility(View.VISIBLE);
                        emptyData.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.GONE);
                        emptyData.setVisibility(View.VISIBLE);
                    }

                    adapter.swapData(data);
                }

                // Attaches loaderObserver again only when the loading LiveData has no observer at
                // all, so the spinner stays wired without a duplicate registration; the
                // isDestroyed check keeps it off a finished activity.
                if (!isDestroyed()) {
                    if (!model.getLoading().hasObservers()) {
                        model.getLoading().observe(SubCategoriesActivity.this, loaderObserver);
                    }
                }
            }
        });

        // Assigned after the observer above is registered, which works because that observer first
        // runs once the activity starts.
        loaderObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // A null value leaves the spinner in its current state.
                if (isLoading != null) {
                    refreshLayout.setRefreshing(isLoading);
                }
            }
        };
        model.getLoading().observe(this, loaderObserver);

        list.setLayoutManager(new LinearLayoutManager(SubCategoriesActivity.this));
        // Tells RecyclerView that changes to its items do not alter its own size, so it can skip
        // some layout passes.
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every item goes to the default handling.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the menu is shown, with no items added here.
        return true;
    }


    private void visitWebsite(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With no app able to open the link, startActivity throws ActivityNotFoundException; the
        // catch shows a toast instead of letting the activity crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT)
                    .show();
        }
    }


}
