package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.CommunitySubscriptionAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.CommunitySubscription;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.viewmodels.CommunityViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Searchable list of all communities, loaded PER_PAGE at a time as the user scrolls. Tapping a
 * community follows it, or unfollows it after the adapter's confirmation. Any change ends the
 * screen with result 1005.
 */
@AndroidEntryPoint
public class ConnectCommunityActivity extends Hilt_ConnectCommunityActivity {
    private CommunityViewModel model;
    private CommunitySubscriptionAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private boolean loading;
    private boolean morePages = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_community);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.communities));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        model = ViewModelProviders.of(this).get(CommunityViewModel.class);

        refreshLayout = findViewById(R.id.refresh);
        RecyclerView list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);

        adapter = new CommunitySubscriptionAdapter(this, new ArrayList<CommunitySubscription>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called before the adapter puts the row into its "subscribing" state, so the
                // state read here is still the one the user saw.
                CommunitySubscription subscription = (CommunitySubscription) view.getTag();
                subscribe(subscription, subscription.getSubscribed() != 1);
            }
        });
        list.setAdapter(adapter);

        // The next page is asked for when the last row comes into view, unless the previous page
        // was not full.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && morePages
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    model.setPage(model.getPage() + 1);
                    model.refreshCommunitySubscription(model.getPage(), CommunityViewModel.PER_PAGE);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(model.getSearch());
            }
        });

        EditText searchEdit = findViewById(R.id.search_edit);
        searchEdit.setText(model.getSearch());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });

        model.getCommunitySubscription().observe(this, new Observer<List<CommunitySubscription>>() {
            @Override
            public void onChanged(List<CommunitySubscription> subscriptions) {
                if (subscriptions != null) {
                    adapter.swapData(subscriptions);
                    // The list holds every page loaded so far.
                    morePages = subscriptions.size() >= model.getPage() * CommunityViewModel.PER_PAGE;
                }
            }
        });

        model.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading != null) {
                    loading = isLoading;
                    refreshLayout.setRefreshing(isLoading);
                }
            }
        });

        search(model.getSearch());
    }

    /**
     * Starts again from page 1 for the given search text; page 1 replaces the stored list.
     */
    private void search(String search) {
        model.setSearch(search);
        model.setPage(1);
        morePages = true;
        model.refreshCommunitySubscription(1, CommunityViewModel.PER_PAGE);
    }

    private void subscribe(CommunitySubscription subscription, boolean follow) {
        model.subscribe(subscription, follow, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean isLoading) {
                // The row shows its own loader while the request runs.
            }

            @Override
            public void success(ServerResponse response) {
                if (response.getResponseCode() == 200 || response.getResponseCode() == 201) {
                    subscription.setSubscribed(follow ? 1 : 0);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, subscription.getName());
                    bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, subscription.getId());
                    FirebaseAnalytics.getInstance(ConnectCommunityActivity.this).logEvent(follow ? "connect_community" : "disconnect_community", bundle);

                    // Connections changed: the caller reloads its communities and filter.
                    setResult(1005);
                    // Brings the stored communities up to date with the new connection.
                    model.getCommunities(new NetworkResponse<List<Community>>() {
                        @Override
                        public void progress(boolean isLoading) {
                        }

                        @Override
                        public void success(List<Community> communities) {
                        }

                        @Override
                        public void failure(String... errors) {
                        }
                    });
                } else {
                    subscription.setSubscribed(follow ? 0 : 1);
                    if (!isDestroyed()) {
                        new AlertDialog.Builder(ConnectCommunityActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setMessage(response.getMessage() != null ? response.getMessage() : getString(R.string.unknown_error_occurred))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(String... errors) {
                subscription.setSubscribed(follow ? 0 : 1);
                adapter.notifyDataSetChanged();
                Toast.makeText(ConnectCommunityActivity.this, getString(R.string.service_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
