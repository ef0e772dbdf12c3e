/*
 * Shows the listing categories for the user's communities and opens the subcategory screen when a
 * category is tapped. Communities load through ListingMenuViewModel. Its observer turns them into
 * a comma-separated id string held in ids, then asks CategoryViewModel to refresh categories for
 * that string. The categories observer pushes the result into the adapter. A community chosen
 * through the inherited listener narrows ids to that one community and refreshes again, and
 * swipe-to-refresh reuses whatever ids currently holds. The view model's loading LiveData drives
 * the refresh spinner.
 */
package com.torrivex.principalplus.activities.listings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.listings.CategoryAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.Category;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.listings.CategoryViewModel;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends Hilt_CategoriesActivity {

    private RecyclerView list;

    private CategoryAdapter adapter;

    private SharedPreferencesManager spm;

    // references to buttons and other controls on the layout
    private View emptyData;

    /**
     * Sets the swipe spinner from the view model's loading flag. It is kept in a field so the
     * categories observer can re-attach the same instance.
     */
    private Observer<Boolean> loaderObserver;

    private SwipeRefreshLayout refreshLayout;

    private CategoryViewModel model;

    private ListingMenuViewModel listingModel;

    /**
     * Community ids currently in scope. Each community update or listener call rebuilds this list
     * from scratch rather than appending to it.
     */
    private List<Long> commIds;

    /**
     * Comma-joined form of commIds. It is passed to every category refresh and forwarded to
     * SubCategoriesActivity as COMMUNITY_ID_LIST.
     */
    private String ids;

    private boolean firstCall = true;

    /**
     * Search text sent with every category refresh.
     */
    private String search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_categories);

        makeActionOverflowMenuShown();

        // The filter item is null when the intent lacks the FILTER_ITEM extra; the community
        // observer checks for null before reading it.
        this.filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");

        spm = SharedPreferencesManager.getInstance(this);

        // Runs when a single community is picked. It scrolls to the top, limits ids to that
        // community's id, refreshes categories and retitles the app bar for it. It reads list and
        // model, which are assigned later in onCreate, so it must not run before onCreate
        // finishes.
        this.listener = community -> {
            list.scrollToPosition(0);
            commIds = new ArrayList<>();
            commIds.add(community.getCommunityId());
            ids = TextUtils.join(",", commIds);
            model.refreshCategories(true, ids, search);
            firstCall = false;
            customiseAppBar(community, getString(R.string.find_a_listing));
        };

        customiseAppBar(filterItem, getString(R.string.find_a_listing));

        resizeCommImage();

        listingModel = new ViewModelProvider(this).get(ListingMenuViewModel.class);

        // Starts the community load; the observer registered next reacts to the result.
        listingModel.refreshCommunities();

        // LiveData observers registered with this activity only fire once it is started, so model
        // and loaderObserver, assigned further down, are already set when this runs.
        listingModel.getCommunities().observe(this, new Observer<List<Community>>() {
            @Override
            public void onChanged(@Nullable List<Community> communities) {
                CategoriesActivity.this.communities = communities;
                commIds = new ArrayList<>();

                // A null or empty community list leaves commIds empty.
                if (communities != null && communities.size() > 0) {
                    for (Community community : communities) {
                        commIds.add(community.getCommunityId());
                    }
                }
                // if there is a filter item, and an existing filter community, then set the community list to have that ID an only that ID
                if (CategoriesActivity.this.filterItem != null && CategoriesActivity.this.filterItem.getFilterCommunity() != null && CategoriesActivity.this.filterItem.getFilterType() != 0) {
                    commIds = new ArrayList<>();
                    commIds.add(CategoriesActivity.this.filterItem.getFilterCommunity().getCommunityId());
                }
                // Example: communities 4, 7 and 9 give "4,7,9". With filter community 7 and a
                // non-zero filter type, the list is replaced and ids becomes "7".
                ids = TextUtils.join(",", commIds);
                model.refreshCategories(true, ids, search);
                // Makes the system rebuild the options menu now that the community list is known.
                invalidateOptionsMenu();
            }
        });

        // prepare the category view model
        model = new ViewModelProvider(this).get(CategoryViewModel.class);

        // prepare our adapter
        adapter = new CategoryAdapter(this, this.filterItem, new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row carries its Category under the tag_object key. A category with listings
                // opens SubCategoriesActivity with the filter, the category name and id, and the
                // current ids string, so the next screen queries the same communities.
                Category category = (Category) view.getTag(R.string.tag_object);

                if (category.getHasListings()) {
                    Intent intent = new Intent(CategoriesActivity.this, SubCategoriesActivity.class);
                    intent.putExtra("FILTER_ITEM", filterItem);
                    intent.putExtra("CATEGORY_NAME", category.getName());
                    intent.putExtra("CATEGORY_ID", category.getId());
                    intent.putExtra("COMMUNITY_ID_LIST", ids);
                    startActivity(intent);
                } else {
                    //No listings available
                    LayoutInflater factory = LayoutInflater.from(CategoriesActivity.this);
                    // Inflating with a null root is acceptable because the dialog supplies the
                    // parent, which is why the lint warning is suppressed.
                    @SuppressLint("InflateParams") View view1 = factory.inflate(R.layout.dialog_no_listings_available, null);

                    // The dialog is not cancellable, so only the OK button closes it.
                    new AlertDialog.Builder(CategoriesActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setView(view1)
                            .show();

                    // The website row is looked up in the inflated view after show(); tapping it
                    // opens a fixed page through visitWebsite.
                    LinearLayout websiteLink = view1.findViewById(R.id.website_container);
                    websiteLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            visitWebsite("https://listings.example/media/local-listings/");
                        }
                    });
                }
            }
        });
        // reference the UI components
        list = findViewById(R.id.list);
        emptyData = findViewById(R.id.empty_data);

        refreshLayout = findViewById(R.id.refresh);
        // Shows the spinner at once, before any loading value arrives, because the community and
        // category loads start during onCreate.
        refreshLayout.setRefreshing(true);

        // Swipe-to-refresh repeats the category query with the current ids and search, so it
        // follows any narrowing to one community.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh the data in the ViewModel
                model.refreshCategories(true, ids, search);
            }
        });

        model.getCategories().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(@Nullable List<Category> categoryEntities) {
                // A null list leaves the adapter and visibility untouched. An empty list hides the
                // list and shows the empty-data view.
                if(categoryEntities != null) {
                    if (categoryEntities.size() > 0) {
                        list.setVisibility(View.VISIBLE);
                        emptyData.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.GONE);
                        emptyData.setVisibility(View.VISIBLE);
                    }
                    adapter.swapData(categoryEntities);
                }


                // if the loading is already observing don't remove and add the observer again
                if (!isDestroyed() && !model.getLoading().hasObservers()) {
                    // Re-adds the spinner observer only when loading has no observers and the
                    // activity is still alive, since LiveData ignores an owner that is already
                    // destroyed.
                    model.getLoading().observe(CategoriesActivity.this, loaderObserver);
                }
            }
        });

        loaderObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                if (loading != null) {
                    refreshLayout.setRefreshing(loading);
                }
            }
        };

        // First attachment of the spinner observer; the categories observer only re-adds it if
        // loading later has no observers.
        model.getLoading().observe(this, loaderObserver);

        // configure the lists
        list.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        list.setHasFixedSize(true);

        // set adapters
        list.setAdapter(adapter);
    }

    /**
     * Opens the URL in any app that handles ACTION_VIEW. If none is installed, startActivity
     * throws ActivityNotFoundException and a short toast appears instead.
     */
    private void visitWebsite(String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // Include error handling when there is no application to handle the Intent
        try {
            startActivity(browser);
        } catch (ActivityNotFoundException e) {
            // show a toast, or some other UI feedback
            Toast.makeText(CategoriesActivity.this, getString(R.string.no_app_to_handle_link),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true so a menu is shown, but it adds no items and does not call the superclass. This
     * screen therefore contributes no menu entries, even when invalidateOptionsMenu re-runs it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Hands every item to the superclass unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
