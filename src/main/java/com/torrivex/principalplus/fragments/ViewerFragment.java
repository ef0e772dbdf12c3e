/*
 * Shows the viewers linked to the child selected in a LearnerInfoViewModel shared with the host
 * activity, and lets the user block one of them. Each new filter value asks the model to reload
 * viewers. Loading state and the viewer list come back through LiveData that is observed with the
 * view's lifecycle. The observers are registered in onViewCreated because their callbacks use the
 * list, refresh layout and empty view that onCreateView looks up first. Blocking asks for
 * confirmation in a dialog, then calls the model's blockViewer and reloads on success.
 */
package com.torrivex.principalplus.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.ViewerAdapter;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Viewer;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class ViewerFragment extends Hilt_ViewerFragment{
    private LearnerInfoViewModel model;
    private View emptyData;
    private ViewerAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView list;
    /**
     * Last child received from the filter. It stays null until the first filter value arrives, and
     * while it is null each reload uses -1 as the child id.
     */
    private Child child;

    public static ViewerFragment newInstance(){
        ViewerFragment fragment = new ViewerFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Getting the model through the activity scopes it to the activity, so other fragments of
        // the same activity share its filter and viewer data.
        model = ViewModelProviders.of(getActivity()).get(LearnerInfoViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewer, container, false);
        list = view.findViewById(R.id.list);
        refreshLayout = view.findViewById(R.id.refresh);
        emptyData = view.findViewById(R.id.empty_data);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model.getFilterItem().observe(getViewLifecycleOwner(), new Observer<ChildWithCommunity>() {
            @Override
            public void onChanged(ChildWithCommunity childWithChildren) {
                Child item = childWithChildren.getChild();
                // A value without a child, or one that arrives while the fragment is detached, is
                // ignored and leaves the stored child as it was.
                if (!isAdded() || item == null) return;

                // The flag is true only for the first child received, because child is assigned
                // after this call and still holds the previous value here.
                model.refreshViewers(child == null, item.getChildId());
                child = item;
            }
        });
        adapter = new ViewerAdapter(getActivity(), new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clicked row view must carry its Viewer as the view tag for this cast to
                // work.
                final Viewer viewer = (Viewer) v.getTag();
                if (!isAdded()) return;
                new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                        .setTitle(getActivity().getString(R.string.block_user))
                        .setMessage(getActivity().getString(R.string.block_user_message))
                        .setPositiveButton(getActivity().getString(R.string.block), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog button can be pressed after the fragment is detached,
                                // so attachment is checked again before calling the model.
                                if (isAdded())
                                    model.blockViewer(viewer.getId(), viewer.getChildId(), new NetworkResponse<Void>() {
                                        @Override
                                        public void success(Void res) {
                                            if (!isAdded()) return;
                                            // After a successful block the list is reloaded for
                                            // the stored child, or for -1 when no child has
                                            // arrived yet.
                                            model.refreshViewers(true, child == null ? -1 : child.getChildId());
                                            Toast.makeText(getActivity(), R.string.viewer_removed_successfully, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void failure(String... err) {
                                            if (!isAdded()) return;
                                            Toast.makeText(getActivity(), R.string.viewer_removed_failed, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void progress(boolean show) {

                                        }
                                    });
                            }
                        })
                        .setNegativeButton(getActivity().getString(R.string.cancel), null).show();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that adapter changes will not change its own size, so it can skip
        // remeasuring.
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isAdded()) return;
                model.refreshViewers(true, child == null ? -1 : child.getChildId());
            }
        });
        model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null value leaves the spinner in its current state.
                if (loading == null) return;
                refreshLayout.setRefreshing(loading);
            }
        });
        model.getViewers().observe(getViewLifecycleOwner(), new Observer<List<Viewer>>() {
            @Override
            public void onChanged(List<Viewer> viewers) {
                // A null list keeps the adapter's previous rows but still switches to the empty
                // view below.
                if (viewers != null) adapter.swapData(viewers);

                // Both a null list and a list of size 0 hide the list and show emptyData.
                if (viewers == null || viewers.size() == 0){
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
