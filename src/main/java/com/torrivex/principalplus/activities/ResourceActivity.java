package com.torrivex.principalplus.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.ResourceAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.viewmodels.ResourceViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists the resources of one group. The group id, name, update time and community id arrive as
 * intent extras.
 */
public class ResourceActivity extends Hilt_ResourceActivity {
    private long groupId;
    private ResourceAdapter adapter;
    private ResourceViewModel model;
    private SwipeRefreshLayout refreshLayout;
    private View emptyData;
    private RecyclerView list;
    private Observer<List<Resource>> observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);

        list = findViewById(R.id.list);
        emptyData = findViewById(R.id.empty_data);
        // -1 means no group was passed. In that case the list is never loaded or observed.
        groupId = getIntent().getLongExtra("RESOURCE_GROUP_ID", -1L);
        String groupName = getIntent().getStringExtra("RESOURCE_GROUP_NAME");
        // If the extra is missing, this is -1 ms, which is one millisecond before the epoch.
        Date date = new Date(getIntent().getLongExtra("RESOURCE_GROUP_UPDATED_AT", -1L));

        TextView title = findViewById(R.id.title_text);
        TextView subTitle = findViewById(R.id.date_text);
        title.setText(groupName);
        // The pattern reads as day name, day, month, an apostrophe with a two-digit year, then "@"
        // and a time such as 14h05. Quoted parts are literals.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM ''yy '@' HH'h'mm", Locale.getDefault());
        // Formatted in GMT, not the device time zone. Day and month names still follow the device
        // locale.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        subTitle.setText(getString(R.string.updated_at) + sdf.format(date));

        model = ViewModelProviders.of(this).get(ResourceViewModel.class);

        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Resources");
        firebaseBundle.putLong("group_id", groupId);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, firebaseBundle);

        adapter = new ResourceAdapter(this, new ArrayList<Resource>(), groupId, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Resource resource = (Resource) view.getTag(R.string.tag_object);

                        if (resource != null) {
                            // Tells the caller that something may have changed before the resource
                            // is opened.
                            setResult(RESULT_OK);
                            Intent intent = new Intent(ResourceActivity.this, ViewResourceActivity.class);
                            intent.putExtra("RESOURCE_ID", resource.getId());
                            intent.putExtra("COMMUNITY_ID", getIntent().getLongExtra("COMMUNITY_ID", -1l));
                            // Request code 0 makes onActivityResult reload the list on return,
                            // whatever the result.
                            startActivityForResult(intent, 0);
                        }
                    }
                }, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Resource resource = (Resource) v.getTag(R.string.tag_object);
                // The row position is kept so that only this one item is redrawn.
                int pos = (int) v.getTag(R.string.tag_position);

                // Only read resources offer "mark as unread". Both paths return false, so the long
                // press is never consumed.
                if (resource != null && resource.isRead()) {
                    if(!isDestroyed()){
                    new AlertDialog.Builder(ResourceActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setMessage(getString(R.string.mark_resource_as_unread))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    setResult(RESULT_OK);
                                    // The local object and its row are updated first, then the
                                    // change is saved through the model.
                                    resource.setRead(false);
                                    adapter.swapData(resource, pos);
                                    model.setResourceRead(resource, false);
                                }
                            })
                            .setNegativeButton(R.string.no, null).show();
                    }
                    return false;
                }
                return false;
            }
        });

        refreshLayout = findViewById(R.id.refresh);
        // Pull-to-refresh is disabled. The layout serves only as a spinner driven by the loading
        // state.
        refreshLayout.setEnabled(false);
        if(groupId != -1l) {
            model.refreshResources(groupId);
            model.getResources().observe(this, new Observer<List<Resource>>() {
                @Override
                public void onChanged(List<Resource> resources) {
                    // A null list leaves the adapter's current data in place but still shows the
                    // empty view.
                    if (resources != null) {
                        adapter.swapData(resources);
                    }
                    if (resources == null || resources.size() == 0) {
                        emptyData.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        emptyData.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                    }
                }
            });
            model.getLoading().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean != null) {
                        refreshLayout.setRefreshing(aBoolean);
                    }
                }
            });
        }

        // Runs even when no community id was passed, in which case -1 is looked up.
        model.getCommunityById(getIntent().getLongExtra("COMMUNITY_ID", -1l)).observe(this, new Observer<Community>() {
            @Override
            public void onChanged(Community community) {
                customiseAppBar(community, getString(R.string.resource_category));
            }
        });

        // This is the same view as the list field.
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            model.refreshResources(groupId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only Home does anything.
        if(item.getItemId() == android.R.id.home) finish();
        return true;
    }

}
