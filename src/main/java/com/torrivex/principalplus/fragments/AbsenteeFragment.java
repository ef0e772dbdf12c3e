/*
 * Lists absentee records for the child currently selected in a LearnerInfoViewModel that is shared
 * at activity scope. When a filter arrives, the observer logs a list-view analytics event, points
 * the adapter at the child and shows or hides the add button for read-only children. It then asks
 * the model to refresh and keeps the child in a field. The swipe listener and the add button read
 * that field, while the absentee observer swaps adapter data and toggles the empty-state view. All
 * observers are bound to the view lifecycle, and the model must exist from onCreate before
 * onViewCreated uses it.
 */
package com.torrivex.principalplus.fragments;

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
import com.torrivex.principalplus.activities.NewAbsenteeActivity;
import com.torrivex.principalplus.adapter.AbsenteeAdapter;
import com.torrivex.principalplus.models.AbsenteeWithReason;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class AbsenteeFragment extends LearnerInfoFragment {
    /**
     * Taken from the activity, so other fragments in the same activity see the same filter and
     * data.
     */
    private LearnerInfoViewModel model;

    private RecyclerView list;
    private View emptyData;
    private SwipeRefreshLayout refreshLayout;
    private View addAbsenteeButton;

    private AbsenteeAdapter adapter;
    /**
     * The last child received from the filter. It is null until the first emission, and it decides
     * the first-load flag.
     */
    private Child child;

    public static AbsenteeFragment newInstance() {
        AbsenteeFragment fragment = new AbsenteeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public AbsenteeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs an attached activity. The ViewModel outlives recreation of this fragment's view.
        model = ViewModelProviders.of(getActivity()).get(LearnerInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_absentee, container, false);

        list = root.findViewById(R.id.list);
        refreshLayout = root.findViewById(R.id.refresh);
        emptyData = root.findViewById(R.id.empty_data);
        addAbsenteeButton = root.findViewById(R.id.new_absentee_button);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On the first view creation no child is known yet, so -1L is passed. updateChild replaces
        // it when the filter emits.
        adapter = new AbsenteeAdapter(getActivity(), new ArrayList<>(),
                child != null ?
                child.getChildId() : -1L);

        // Observers use the view lifecycle as owner. The isAdded check stops them if this
        // fragment is not added.
        model.getFilterItem().observe(getViewLifecycleOwner(), new Observer<ChildWithCommunity>() {
            @Override
            public void onChanged(ChildWithCommunity childWithCommunity) {
                if (!isAdded()) return;

                // A null filter is ignored, so the previous child, button state and adapter id
                // stay as they are.
                if(childWithCommunity == null) return;

                Child c = childWithCommunity.getChild();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Absentee Records");
                params.putLong("child_id", c.getChildId());
                FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);

                adapter.updateChild(c.getChildId());

                if(addAbsenteeButton != null) {
                    if(c.isReadOnly()) {
                        addAbsenteeButton.setVisibility(View.GONE);
                    } else {
                        addAbsenteeButton.setVisibility(View.VISIBLE);
                    }
                }

                // The flag is true only while no child has been stored yet. For example, the first
                // emission passes true and later selections pass false, because child is assigned
                // only after this call.
                model.refreshAbsentees(child == null ? true : false,
                        c.getChildId());

                // Assigned after the refresh so the flag above reflects the state before this
                // emission.
                child = c;
            }
        });

        addAbsenteeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdded()) return;

                // Clicks made before any filter emission do nothing.
                if(child == null) return;

                Intent intent = new Intent(getActivity(), NewAbsenteeActivity.class);
                // The Child is sent as an intent extra under the key "CHILD".
                intent.putExtra("CHILD", child);
                startActivity(intent);
            }
        });

        // When the view is recreated, the stored child restores the button state before the filter
        // observer runs again.
        if(child != null && child.isReadOnly()) {
            addAbsenteeButton.setVisibility(View.GONE);
        } else {
            addAbsenteeButton.setVisibility(View.VISIBLE);
        }

        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isAdded()) return;

                // A swipe always passes true, with the stored child's id or -1L if no child has
                // arrived yet.
                model.refreshAbsenteeReasons(getActivity().getApplication(), true,
                        child == null ? -1L : child.getChildId());
            }
        });

        model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null loading value leaves the spinner as it is.
                if(loading != null) {
                    refreshLayout.setRefreshing(loading);
                }
            }
        });

        model.getAbsentees().observe(getViewLifecycleOwner(), new Observer<List<AbsenteeWithReason>>() {
            @Override
            public void onChanged(List<AbsenteeWithReason> absentees) {
                // A null list keeps the adapter's old rows but still switches to the empty-state
                // view below.
                if(absentees != null) {
                    adapter.swapData(absentees);
                }

                if(absentees == null || absentees.size() == 0) {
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
