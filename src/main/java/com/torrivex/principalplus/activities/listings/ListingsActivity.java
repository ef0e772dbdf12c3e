/*
 * Lists the listings in one subcategory and shows a contact dialog for a tapped listing. The
 * subcategory id and name come from the launching intent, and the community id string comes from
 * shared preferences. Together they drive ListingViewModel.refreshListings, whose result the
 * listings observer pushes into the adapter, while the loading LiveData drives the refresh
 * spinner. A tapped row opens a dialog whose call, email and website rows launch the dialer, an
 * email chooser or a browser. Each falls back to a toast when no app can handle it.
 */
package com.torrivex.principalplus.activities.listings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.torrivex.principalplus.adapter.listings.ListingAdapter;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.Listing;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.listings.ListingViewModel;

import java.util.ArrayList;
import java.util.List;

public class ListingsActivity extends Hilt_ListingsActivity {

    private RecyclerView list;

    private ListingAdapter adapter;

    private SharedPreferencesManager spm;

    // references to buttons and other controls on the layout
    private View emptyData;

    /**
     * Sets the swipe spinner from the loading flag. It is kept in a field so the listings observer
     * can re-attach the same instance.
     */
    private Observer<Boolean> loaderObserver;

    private SwipeRefreshLayout refreshLayout;

    private ListingViewModel model;

    private FilterItem filterItem;

    /**
     * Community id string read from the LISTINGS_SCHOOL_IDS preference and sent with every
     * listings refresh.
     */
    private String ids = "";

    /**
     * Subcategory whose listings are fetched; it is -1 when the intent has no SUBCATEGORY_ID, and
     * that value is still passed to refreshListings.
     */
    private long categoryId;

    private String subCategoryName;

    /**
     * Passed as the first argument of the initial refresh at the end of onCreate.
     */
    private boolean firstCall = true;

    /**
     * Both are held in fields so the negative button's listener can reach the dialog, which is
     * created after the listener is set; each showMoreInfo call replaces both.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listings);

        filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        categoryId = (long) getIntent().getLongExtra("SUBCATEGORY_ID", -1);
        subCategoryName = getIntent().getStringExtra("SUBCATEGORY_NAME");

        // An empty name falls back to the generic local-listings title for the app bar.
        if(subCategoryName.isEmpty()) {
            subCategoryName = getString(R.string.local_listings);
        }

        spm = SharedPreferencesManager.getInstance(this);

        ids = spm.getString("LISTINGS_SCHOOL_IDS");

        customiseAppBar(filterItem, subCategoryName);

        resizeCommImage();

        // prepare the listing view model
        model = new ViewModelProvider(this).get(ListingViewModel.class);

        // prepare our adapter
        adapter = new ListingAdapter(this,filterItem,new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row holds its Listing under the tag_object key; a tap opens that listing's
                // contact dialog.
                Listing listing = (Listing) view.getTag(R.string.tag_object);

                showMoreInfo(listing);
            }
        }, spm);
        // reference the UI components
        list = findViewById(R.id.list);
        emptyData = findViewById(R.id.empty_data);

        refreshLayout = findViewById(R.id.refresh);

        // Swipe-to-refresh repeats the query with the same ids and categoryId.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh the data in the ViewModel
                model.refreshListings(true, ids, categoryId);
            }
        });

        model.getListings().observe(this, new Observer<List<Listing>>() {
            @Override
            public void onChanged(@Nullable List<Listing> listingEntities) {
                // A null list leaves the adapter and visibility untouched. An empty list hides the
                // list and shows the empty-data view.
                if(listingEntities != null) {
                    if (listingEntities.size() > 0) {
                        list.setVisibility(View.VISIBLE);
                        emptyData.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.GONE);
                        emptyData.setVisibility(View.VISIBLE);
                    }
                    adapter.swapData(listingEntities);
                }
                // if the loading is already observing don't remove and add the observer again
                if (!isDestroyed() && !model.getLoading().hasObservers()) {
                    // Re-adds the spinner observer only when loading has no observers and the
                    // activity is still alive, since LiveData ignores an owner that is already
                    // destroyed.
                    model.getLoading().observe(ListingsActivity.this, loaderObserver);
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

        // First attachment of the spinner observer; the listings observer only re-adds it if
        // loading later has no observers.
        model.getLoading().observe(this, loaderObserver);

        // configure the lists
        list.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        list.setHasFixedSize(true);

        // set adapters
        list.setAdapter(adapter);

        // Starts the first load once the observers and adapter are wired, so its result and
        // spinner state reach the screen.
        model.refreshListings(firstCall, ids, categoryId);
    }

    /**
     * Inflates the contact layout and wires its call, email and website rows to the listing's
     * details. It hides each row whose value is null, then shows a dialog titled with the listing
     * name. Back presses and outside touches are disabled, so only the cancel button closes it.
     */
    private void showMoreInfo(Listing listing) {
        LayoutInflater factory = LayoutInflater.from(ListingsActivity.this);
        @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.layout_listing_information, null);

        LinearLayout callLink = view.findViewById(R.id.call_container);

        callLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAdvertiser(listing.getCellPhoneNumber());
            }
        });

        if(listing.getCellPhoneNumber() == null) {
            callLink.setVisibility(View.GONE);
        }

        LinearLayout emailLink = view.findViewById(R.id.email_container);

        emailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailAdvertiser(listing.getCellEmail());
            }
        });

        if(listing.getCellEmail() == null) {
            emailLink.setVisibility(View.GONE);
        }

        LinearLayout websiteLink = view.findViewById(R.id.website_container);

        websiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visitWebsite(listing.getCellWebsite());
            }
        });

        if(listing.getCellWebsite() == null) {
            websiteLink.setVisibility(View.GONE);
        }

        builder = new AlertDialog.Builder(this);
        builder.setTitle(listing.getName());
        builder.setView(view);
        builder.setNegativeButton(R.string.listing_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses through the alertDialog field, which create() has set by the time the
                // button can be pressed.
                alertDialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. If no
     * dialer exists, a toast is shown instead.
     */
    private void callAdvertiser(String cell) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // Example: a cell value of 12345 becomes the URI tel:12345.
        dialIntent.setData(Uri.parse("tel:" + cell));

        // Include error handling when there is no application to handle the Intent
        try {
            startActivity(dialIntent);
        } catch (ActivityNotFoundException e) {
            // show a toast, or some other UI feedback
            Toast.makeText(ListingsActivity.this, getString(R.string.no_app_to_handle_link),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends an email intent to the given address through a chooser, showing a toast if
     * startActivity throws ActivityNotFoundException.
     */
    private void emailAdvertiser(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type limits the candidates to apps that handle email. EXTRA_EMAIL
        // takes an array, here holding the single recipient.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // Include error handling when there is no application to handle the Intent
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            // show a toast, or some other UI feedback
            Toast.makeText(ListingsActivity.this, getString(R.string.no_app_to_handle_link),
                    Toast.LENGTH_SHORT).show();
        }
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
            Toast.makeText(ListingsActivity.this, getString(R.string.no_app_to_handle_link),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands every item to the superclass unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
