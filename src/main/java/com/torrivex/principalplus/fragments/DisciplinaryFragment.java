/*
 * Shows the disciplinary records of the child selected in an activity-scoped LearnerInfoViewModel.
 * The filter observer logs an analytics event, sets the adapter's child id, refreshes through the
 * model and stores the child. The swipe listener reuses that stored child for a forced refresh.
 * The list observer swaps adapter data and switches between the list and the empty-state view, and
 * the loading observer drives the refresh spinner.
 */
package com.torrivex.principalplus.fragments;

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
import com.torrivex.principalplus.adapter.DisciplinaryAdapter;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Disciplinary;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class DisciplinaryFragment extends LearnerInfoFragment {
    /**
     * Shared with other fragments of the activity through ViewModelProviders.of(getActivity()).
     */
    private LearnerInfoViewModel model;

    private RecyclerView list;
    private View emptyData;
    private SwipeRefreshLayout refreshLayout;

    private DisciplinaryAdapter adapter;
    /**
     * The last child from the filter. It is null before the first emission and selects the
     * first-load flag for refreshDisciplinaries.
     */
    private Child child;

    public static DisciplinaryFragment newInstance() {
        DisciplinaryFragment fragment = new DisciplinaryFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public DisciplinaryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity must be attached here. The same model instance survives view recreation.
        model = ViewModelProviders.of(getActivity()).get(LearnerInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_disiplinary, container, false);

        list = root.findViewById(R.id.list);
        refreshLayout = root.findViewById(R.id.refresh);
        emptyData = root.findViewById(R.id.empty_data);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built with -1L when no child is stored yet. setChildId later updates it from the filter.
        adapter = new DisciplinaryAdapter(getActivity(), new ArrayList<>(),
                child != null ?
                child.getChildId() : -1L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The fragment's view is the lifecycle owner. isAdded still guards against a detached
        // fragment.
        model.getFilterItem().observe(getViewLifecycleOwner(), new Observer<ChildWithCommunity>() {
            @Override
            public void onChanged(ChildWithCommunity childWithCommunity) {
                if (!isAdded()) return;

                // Null emissions are skipped, so the stored child and the adapter id are
                // unchanged.
                if(childWithCommunity == null) return;

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Disciplinary Records");
                params.putLong("child_id", childWithCommunity.getChild().getChildId());
                FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);

                // The adapter is created before this observer is registered, so the check only
                // matters if that order changes.
                if(adapter != null) adapter.setChildId(childWithCommunity.getChild().getChildId());

                // For example, the first emission passes true because child is still null, and
                // later ones pass false. The assignment below must stay after this call.
                model.refreshDisciplinaries(child == null,
                        childWithCommunity.getChild().getChildId());
                child = childWithCommunity.getChild();
            }
        });

        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isAdded()) return;

                // Always forced with true. Before any filter emission it uses -1L.
                model.refreshDisciplinaries(true, child == null ? -1L : child.getChildId());
            }
        });

        model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null loading value leaves the spinner unchanged.
                if(loading != null) {
                    refreshLayout.setRefreshing(loading);
                }
            }
        });

        model.getDisciplinaries().observe(getViewLifecycleOwner(), new Observer<List<Disciplinary>>() {
            @Override
            public void onChanged(List<Disciplinary> disciplinaries) {
                // A null list keeps the current adapter data, yet the empty-state view is still
                // shown.
                if(disciplinaries != null) {
                    adapter.swapData(disciplinaries);
                }

                if(disciplinaries == null || disciplinaries.size() == 0) {
                    emptyData.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    emptyData.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
