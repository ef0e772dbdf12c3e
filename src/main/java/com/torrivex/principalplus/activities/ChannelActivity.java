package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.ChannelAdapter;
import com.torrivex.principalplus.models.Channel;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.viewmodels.ChannelViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the channels (notification groups) of one community, each with a subscribe check box, and
 * a header that subscribes to or unsubscribes from all of them. The community comes as the
 * FILTER_ITEM extra; without one, the first community is shown. Other communities are offered in
 * the options menu.
 */
public class ChannelActivity extends Hilt_ChannelActivity {
    private ChannelViewModel model;
    private ChannelAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private Community community;
    private List<Community> communities = new ArrayList<>();
    private LiveData<Integer> unsubscribedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.customise_channels));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        model = ViewModelProviders.of(this).get(ChannelViewModel.class);
        community = (Community) getIntent().getSerializableExtra("FILTER_ITEM");

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshChannels(true);
            }
        });

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChannelAdapter(this, community, new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Channel rows carry their channel; the select-all header carries none.
                Channel channel = (Channel) v.getTag(R.string.tag_object);
                if (channel == null) {
                    subscribeAll(!adapter.isAllChecked());
                } else {
                    subscribe(channel, channel.getIsSubscribed() != 1);
                }
            }
        });
        list.setAdapter(adapter);

        model.getChannels().observe(this, new Observer<List<Channel>>() {
            @Override
            public void onChanged(List<Channel> channels) {
                if (channels != null) adapter.swapData(channels);
                observeUnsubscribedCount();
            }
        });
        model.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading != null) refreshLayout.setRefreshing(loading);
            }
        });
        model.getCommunities().observe(this, new Observer<List<Community>>() {
            @Override
            public void onChanged(List<Community> data) {
                communities = data != null ? data : new ArrayList<>();
                if (community == null && !communities.isEmpty()) {
                    showCommunity(communities.get(0), true);
                }
                invalidateOptionsMenu();
            }
        });
        model.refreshCommunities();

        if (community != null) showCommunity(community, true);

        showTip();
    }

    private void showCommunity(Community selected, boolean fromRemote) {
        community = selected;
        adapter.setCommunity(selected);
        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(selected.getMediumName());
        refreshChannels(fromRemote);
    }

    private void refreshChannels(boolean fromRemote) {
        if (community == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        model.refreshChannels(getApplication(), fromRemote, community.getCommunityId(), "");
    }

    /**
     * The select-all box is ticked while the community has no unsubscribed channel. The view
     * model binds a new count to each loaded community, so the observer moves along.
     */
    private void observeUnsubscribedCount() {
        LiveData<Integer> count = model.getNumUnsubscribedChannels();
        if (count == unsubscribedCount) return;
        if (unsubscribedCount != null) unsubscribedCount.removeObservers(this);
        unsubscribedCount = count;
        unsubscribedCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer unsubscribed) {
                adapter.setAllChecked(unsubscribed != null && unsubscribed == 0);
            }
        });
    }

    private void subscribe(Channel channel, boolean subscribe) {
        model.subscribe(channel, subscribe, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean loading) {
            }

            @Override
            public void success(ServerResponse response) {
                if (response.getResponseCode() != 200) showError(response.getMessage());
                // Reads the stored rows again, which also ends the row's pending state.
                refreshChannels(false);
            }

            @Override
            public void failure(String... errors) {
                Toast.makeText(ChannelActivity.this, getString(R.string.service_failed), Toast.LENGTH_SHORT).show();
                refreshChannels(false);
            }
        });
    }

    private void subscribeAll(boolean subscribe) {
        if (community == null) return;
        model.subscribeAll(community.getCommunityId(), subscribe, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean loading) {
            }

            @Override
            public void success(ServerResponse response) {
                if (response.getResponseCode() != 200) showError(response.getMessage());
                // Subscribing all changes only the server, so the list is fetched again.
                refreshChannels(true);
            }

            @Override
            public void failure(String... errors) {
                Toast.makeText(ChannelActivity.this, getString(R.string.service_failed), Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showError(String message) {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(message != null ? message : getString(R.string.update_failed))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One entry per community, with the community id as item id.
        if (communities.size() > 1) {
            for (Community c : communities) {
                menu.add(Menu.NONE, (int) c.getCommunityId(), Menu.NONE, c.getMediumName());
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        for (Community c : communities) {
            if ((int) c.getCommunityId() == item.getItemId()) {
                showCommunity(c, false);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
