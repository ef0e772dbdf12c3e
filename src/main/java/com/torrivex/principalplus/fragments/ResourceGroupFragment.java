/*
 * Shows the resource groups for the currently selected filter in a swipe-to-refresh list and opens
 * ResourceActivity when a row is tapped. onCreateView connects the activity-scoped MainViewModel
 * to the view. The filter observer decides whether a filter change needs a forced fetch, the group
 * observer swaps adapter data and toggles the empty view, and the loading observer drives the
 * refresh spinner. Every fetch this fragment starts goes through refreshResourceGroups, which
 * turns the stored filterItem into community and child ids before asking the model. Coming back
 * from the opened activity with RESULT_OK forces a refetch.
 */
package com.torrivex.principalplus.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ResourceActivity;
import com.torrivex.principalplus.adapter.ResourceGroupAdapter;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.ResourceGroup;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ResourceGroupFragment extends Hilt_ResourceGroupFragment {

    private SharedPreferencesManager spm;
    private RecyclerView list;
    private MainViewModel model;
    private ResourceGroupAdapter adapter;
    private FilterItem filterItem;
    private View emptyData;

    private SwipeRefreshLayout refreshLayout;
    private Observer<List<ResourceGroup>> groupObserver;

    public ResourceGroupFragment() {
        // Required empty public constructor
    }

    public static ResourceGroupFragment newInstance() {
        ResourceGroupFragment fragment = new ResourceGroupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spm = SharedPreferencesManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The ViewModel is fetched from the activity, so the filter, search term, group list and
        // loading state live in one instance that outlasts this fragment's view.
        model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Resource Categories");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, analyticsBundle);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resource_group, container, false);
        list = view.findViewById(R.id.list);
        emptyData = view.findViewById(R.id.empty_data);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);

        // filterItem is still null when the view is first created, so the adapter starts without a
        // filter. The filter observer hands it the real one later through setFilterItem.
        adapter = new ResourceGroupAdapter(getActivity(), filterItem, new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //start Resource activity
                ResourceGroup group = (ResourceGroup) v.getTag();
                // Each row carries its ResourceGroup as the view tag. A click on a view without a
                // tag does nothing.
                if (group != null) {
                    Intent intent = new Intent(getActivity(), ResourceActivity.class);
                    intent.putExtra("RESOURCE_GROUP_ID", group.getId());
                    intent.putExtra("RESOURCE_GROUP_NAME", group.getName());
                    // The update time is passed as epoch milliseconds, so getUpdatedAt must be
                    // non-null here.
                    intent.putExtra("RESOURCE_GROUP_UPDATED_AT", group.getUpdatedAt().getTime());
                    intent.putExtra("COMMUNITY_ID", group.getCommunityId());
                    // Request code 1007 is matched in onActivityResult to trigger a reload after
                    // the activity returns.
                    startActivityForResult(intent, 1007);
                }
            }
        });

        list.setAdapter(adapter);
        // These observers are tied to this fragment's view lifecycle and are removed when the
        // view is destroyed. isAdded() is still checked before acting on a callback.
        model.getFilterItem(getActivity()).observe(getViewLifecycleOwner(), filterItem -> {
            if(isAdded()){
                // On the first emission the stored filter is null, so the else branch stores it
                // and forces a fetch. A later emission with the same filter id keeps the stored
                // object and fetches without forcing. A different id replaces the stored filter
                // and forces a fetch.
                if(this.filterItem != null && this.filterItem.getFilterId() == filterItem.getFilterId()){
                    //no need to refresh
                    refreshResourceGroups(false);
                }else{
                    //refresh list and get new data from API
                    this.filterItem = filterItem;
                    refreshResourceGroups(true);
                }

                // The adapter always receives the newly emitted object, even when the stored
                // filterItem was kept.
                adapter.setFilterItem(filterItem);
            }
        });

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the forced fetch so stale rows do not linger during
                // the pull-to-refresh.
                adapter.resetList();
                refreshResourceGroups(true);
            }
        });

        groupObserver = new Observer<List<ResourceGroup>>() {
            @Override
            public void onChanged(List<ResourceGroup> resourceGroups) {
                // A null emission leaves the adapter's old data in place, but the next check still
                // hides the list.
                if (resourceGroups != null)
                    adapter.swapData(resourceGroups);

                // Null and empty both count as no data: the empty view is shown and the list
                // hidden.
                if (resourceGroups == null || resourceGroups.size() == 0) {
                    emptyData.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    emptyData.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
        };

        model.getResourceGroups().observe(getViewLifecycleOwner(), groupObserver);

        model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null loading values are ignored, so the spinner keeps its last state.
                if (aBoolean != null)
                    refreshLayout.setRefreshing(aBoolean);
            }
        });

        model.getSearchTerm().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(final String s) {
                // While the fragment is not visible, a search-term change starts no fetch from
                // here.
                if (isVisible()) {
                    refreshResourceGroups(true);
                }
            }
        });

        return view;
    }



    private void refreshResourceGroups(boolean refresh) {
        // -1 is the value sent when there is no filter, or when the filter lacks a child or a
        // community.
        long childId = -1;
        long communityId = -1;
        if (filterItem != null) {
            if (filterItem.getFilterChild() != null)
                childId = filterItem.getFilterChild().getChildId();
            if (filterItem.getFilterCommunity() != null)
                communityId = filterItem.getFilterCommunity().getCommunityId();
        }
        // Callers can run after detach, for example from onActivityResult. This check keeps the
        // model call to attached fragments only.
        if(isAdded()){
            model.refreshResourceGroups(refresh, communityId, childId);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the 1007 request that end in RESULT_OK reload the list. Cancelled
        // returns leave it as is.
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            refreshResourceGroups(true);
        }
    }

}
