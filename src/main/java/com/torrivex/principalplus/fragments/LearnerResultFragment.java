/*
 * Shows the selected learner's results in a list, using a LearnerInfoViewModel scoped to the
 * hosting activity, so the filter, loading and result data survive this fragment's view being
 * recreated. onCreate fetches the model and onCreateView looks up the views. onViewCreated then
 * wires four paths: filter changes trigger a results refresh for the chosen child,
 * swipe-to-refresh forces one, loading drives the spinner, and result lists fill the adapter or
 * show the empty view. The child field carries the last chosen learner between the filter and
 * swipe callbacks.
 */
package com.torrivex.principalplus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.ResultAdapter;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Result;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Shows the results of the selected learner
 */
@AndroidEntryPoint
public class LearnerResultFragment extends Hilt_LearnerResultFragment {

	private LearnerInfoViewModel model;
	private RecyclerView list;
	private ResultAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private View emptyData;
	/**
	 * Last child taken from the filter; null until the first non-null child arrives.
	 */
	private Child child;

	public LearnerResultFragment()
	{
		//empty constructor
	}

	public static LearnerResultFragment newInstance()
	{
		LearnerResultFragment fragment = new LearnerResultFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Obtained from the activity's ViewModel store, so fragments of the same activity that ask
		// for this class get the same instance.
		model = ViewModelProviders.of(getActivity()).get(LearnerInfoViewModel.class);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_result, container, false);

		list = view.findViewById(R.id.list);
		refreshLayout = view.findViewById(R.id.refresh);
		emptyData = view.findViewById(R.id.empty_data);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Bound to the view's lifecycle, so it is removed when the view is destroyed;
		// isAdded() still guards the calls.
		model.getFilterItem().observe(getViewLifecycleOwner(), new Observer<ChildWithCommunity>() {
			@Override
			public void onChanged(ChildWithCommunity child)
			{
			    Child c = child.getChild();
			    if (isAdded() && c != null)
                {
                    // The first argument is true only while no child has been kept yet, so the
                    // first selection passes true and later ones pass false; the field is assigned
                    // after the call so this check still sees the previous child.
                    model.refreshResults(LearnerResultFragment.this.child == null, c.getChildId());
                    LearnerResultFragment.this.child = c;
                }
			}
		});

		// The adapter starts empty; the results observer fills it through swapData.
		adapter = new ResultAdapter(getActivity(), new ArrayList<>());
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		list.setHasFixedSize(true);
		list.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				if (isAdded())
                {
                    // A swipe always passes true; before any child is chosen the id sent is -1.
                    model.refreshResults(true, child == null ? -1 : child.getChildId());
                }
			}
		});

		model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean loading)
			{
				// A null loading value leaves the spinner in its current state.
				if (loading != null)
				{
					refreshLayout.setRefreshing(loading);
				}
			}
		});

		model.getResults().observe(getViewLifecycleOwner(), new Observer<List<Result>>() {
			@Override
			public void onChanged(List<Result> results)
			{
				if (results != null)
				{
					adapter.swapData(results);
				}

				// Null or empty results show the empty view; on null, swapData is skipped, so the
				// adapter keeps its previous rows behind the hidden list.
				if (results == null || results.size() == 0)
				{
					emptyData.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
				}
				else
				{
					emptyData.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				}
			}
		});
   	}
}
