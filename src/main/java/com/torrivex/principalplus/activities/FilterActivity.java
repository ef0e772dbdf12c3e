/*
 * Lets the user pick which child, community or "all" filter drives the notice list, unfollow a
 * connection, or open the screen for adding one. The starting filter comes from the intent, with
 * AllFilterItem as the fallback. It is stored in FilterViewModel and mirrored into a field through
 * an observer. Nested observers on communities, then children, then filter items feed the
 * adapter's list. Picking a filter saves it to preferences, clears stored notices, and returns
 * RESULT_OK. Unfollowing, or a 1005 result from ConnectActivity, returns result code 1005 with the
 * filter to show next. Both preference keys store -1 when no child or community is selected.
 */
package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.FilterAdapter;
import com.torrivex.principalplus.models.AllFilterItem;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.FilterViewModel;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends Hilt_FilterActivity {
    private SharedPreferencesManager spm;

    private FilterAdapter adapter;
    /**
     * Mirrors the view model's current filter through the observer below. Selection compares
     * against it, and unfollow uses it to detect removal of the active filter.
     */
    private FilterItem filterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.title_filter_activity));
        }

        loader = findViewById(R.id.loader);

        spm = SharedPreferencesManager.getInstance(this);

        final FilterViewModel model = ViewModelProviders.of(this).get(FilterViewModel.class);
        // A missing "FILTER_ITEM" extra falls back to AllFilterItem, so the model always starts
        // with a non-null filter.
        FilterItem item = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        if (item == null) {
            item = new AllFilterItem();
        }
        model.setFilterItem(item);

        RecyclerView recycler = findViewById(R.id.filter_list);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Keeps the field in step with every filter the model emits, including the ones set later
        // by selection or unfollow.
        model.getFilterItem().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem filterItem) {
                FilterActivity.this.filterItem = filterItem;
            }
        });

        model.refreshCommunities(false);

        // Each communities update observes the children, and each children update observes the
        // filter items. The adapter is therefore refreshed from the innermost observer only.
        model.getCommunities().observe(this, new Observer<List<Community>>() {
            @Override
            public void onChanged(List<Community> communities) {
                model.getChildren(false).observe(FilterActivity.this, new Observer<List<ChildWithCommunity>>() {
                    @Override
                    public void onChanged(List<ChildWithCommunity> children) {
                        model.getFilterItems().observe(FilterActivity.this, new Observer<List<FilterItem>>() {
                            @Override
                            public void onChanged(List<FilterItem> filterItems) {
                                // A null list skips the swap but still notifies the adapter, which
                                // then redraws its existing data.
                                if (filterItems != null) {
                                    adapter.swapData(filterItems, filterItem);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });

        // The adapter is assigned after the observers are registered. This works because LiveData
        // delivers values only once the activity is started, after onCreate returns, so the
        // adapter field is set before it is used. The three listeners handle, in order, picking a
        // filter, unfollowing one, and opening ConnectActivity.
        recycler.setAdapter(adapter = new FilterAdapter(this, new ArrayList<FilterItem>(), filterItem,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FilterItem newFilter = (FilterItem) view.getTag();
                        // Tapping a row with no tag, or the filter already in use, is ignored and
                        // the screen stays open.
                        if (newFilter == null || newFilter.getFilterId() == filterItem.getFilterId())
                            return;

                        model.setFilterItem(newFilter);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, newFilter.getFilterTitle());
                        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, newFilter.getFilterId());
                        // Logs a "filter_to" analytics event with the new filter's title and id.
                        FirebaseAnalytics.getInstance(FilterActivity.this).logEvent("filter_to", bundle);

                        // Clears the notice table on a background thread through the static task
                        // below.
                        new NukeNoticeTable(d6RoomDatabase.getDatabase(FilterActivity.this)).execute();

                        // Save this as the current filter being viewed.
                        if (newFilter.getFilterType() == 1) {
                            // Type 1 stores the child id and -1 for the community, type 2 does the
                            // reverse, and any other type stores -1 in both. For example, picking
                            // community 42 saves LAST_CHILD_FILTER = -1 and LAST_COMMUNITY_FILTER
                            // = 42.
                            SharedPreferencesManager.getInstance(FilterActivity.this).set("LAST_CHILD_FILTER", newFilter.getFilterId());
                            SharedPreferencesManager.getInstance(FilterActivity.this).set("LAST_COMMUNITY_FILTER", -1L);
                        } else if (newFilter.getFilterType() == 2) {
                            SharedPreferencesManager.getInstance(FilterActivity.this).set("LAST_CHILD_FILTER", -1L);
                            SharedPreferencesManager.getInstance(FilterActivity.this).set("LAST_COMMUNITY_FILTER", newFilter.getFilterId());
                        } else {
                            SharedPreferencesManager.getInstance(FilterActivity.this).set("LAST_CHILD_FILTER", -1L);
                            SharedPreferencesManager.getInstance(FilterActivity.this).set("LAST_COMMUNITY_FILTER", -1L);
                        }

                        // Both stored strings are reset to empty before returning, alongside the
                        // notice deletion below.
                        spm.set("LAST_MODIFIED_DATE", "");
                        spm.set("MORE_URL", "");

                        model.deleteAllNotices();

                        // Return information on activity finish
                        Intent data = new Intent();
                        // The caller receives the chosen filter with RESULT_OK and can apply it
                        // without reading preferences.
                        data.putExtra("FILTER_ITEM", newFilter);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's tag holds the filter being unfollowed; it is captured as final so the
                // callbacks below can use it.
                final FilterItem deletedItem = (FilterItem) view.getTag();

                new AlertDialog.Builder(FilterActivity.this, R.style.AppCompatAlertDialogStyle)
                        .setTitle(getString(R.string.unfollow_connection))
                        .setMessage(String.format(getString(deletedItem.getFilterType() == 1 ? R.string.unfollow_child_message : R.string.unfollow_community_message),
                                deletedItem.getFilterTitle()))
                        .setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The callback routes progress to the loader and handles
                                        // the outcome of the removal request made below.
                                        NetworkResponse<Void> response = new NetworkResponse<Void>() {
                                            @Override
                                            public void progress(boolean isLoading) {
                                                if (isLoading) {
                                                    onLoadingStart();
                                                } else {
                                                    onLoadingStop();
                                                }
                                            }

                                            @Override
                                            public void success(Void data) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, deletedItem.getFilterTitle());
                                                bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, deletedItem.getFilterId());
                                                FirebaseAnalytics.getInstance(FilterActivity.this).logEvent("disconnect_learner", bundle);

                                                Toast.makeText(FilterActivity.this, String.format(FilterActivity.this.getString(R.string.remove_child), deletedItem.getFilterTitle()), Toast.LENGTH_SHORT).show();

                                                // Removing the active filter falls back to showing everything
                                                if (filterItem.getFilterId() == deletedItem.getFilterId()) {
                                                    // If the removed item was the active filter, the
                                                    // screen falls back to AllFilterItem in the field,
                                                    // the model and both preference keys.
                                                    filterItem = new AllFilterItem();
                                                    model.setFilterItem(filterItem);

                                                    spm.set("LAST_COMMUNITY_FILTER", -1L);
                                                    spm.set("LAST_CHILD_FILTER", -1L);
                                                }

                                                // A successful unfollow always returns code 1005. It
                                                // carries either the unchanged current filter or the
                                                // AllFilterItem fallback.
                                                Intent resultData = new Intent();
                                                resultData.putExtra("FILTER_ITEM", filterItem);
                                                setResult(1005, resultData);
                                                finish();
                                            }

                                            @Override
                                            public void failure(String... error) {
                                                // Shows the first error string when one is present
                                                // and not null, otherwise a generic unknown-error
                                                // message.
                                                Toast.makeText(FilterActivity.this, error != null && error.length > 0 && error[0] != null
                                                        ? error[0] : getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                                            }
                                        };

                                        // If the activity was destroyed while the dialog was open,
                                        // no removal request is sent.
                                        if (isDestroyed()) {
                                            return;
                                        }

                                        // Type 1 is removed as a child; every other type is
                                        // removed as a community.
                                        if (deletedItem.getFilterType() == 1) {
                                            model.removeChild(deletedItem.getFilterId(), response);
                                        } else {
                                            model.removeCommunity(deletedItem.getFilterId(), response);
                                        }
                                    }
                                })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is the one onActivityResult checks for ConnectActivity.
                startActivityForResult(new Intent(FilterActivity.this, ConnectActivity.class), 0);
            }
        }));

        showTip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1005 from ConnectActivity is handled: this screen resets both filter keys
        // and passes 1005 back with AllFilterItem. Any other result, such as a cancel, leaves the
        // screen open.
        if (requestCode == 0
                && resultCode == 1005) {
            // Connections changed; return to the unfiltered view.
            Intent resultData = new Intent();
            resultData.putExtra("FILTER_ITEM", new AllFilterItem());

            spm.set("LAST_COMMUNITY_FILTER", -1L);
            spm.set("LAST_CHILD_FILTER", -1L);
            setResult(1005, resultData);
            finish();
        }
    }

    /**
     * Declared static so the task holds only the database, not the activity. It clears the notice
     * table off the main thread, where Room disallows queries by default.
     */
    private static class NukeNoticeTable extends AsyncTask<Void, Void, Void> {
        private d6RoomDatabase db;

        NukeNoticeTable(final d6RoomDatabase db) {
            this.db = db;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            db.noticeDao().nukeTable();
            return null;
        }
    }
}
