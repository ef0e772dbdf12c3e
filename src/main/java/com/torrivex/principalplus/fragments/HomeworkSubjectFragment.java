/*
 * Lists homework subjects for the learner chosen in the activity-scoped LearnerInfoViewModel. Each
 * child selection logs an analytics event and asks the model to reload subjects. The model's
 * subject list and loading flag then drive the adapter, the empty view and the refresh spinner.
 * Tapping a subject starts HomeworkActivity for that subject and child from the host activity.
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
import com.torrivex.principalplus.activities.HomeworkActivity;
import com.torrivex.principalplus.adapter.HomeworkSubjectAdapter;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.HomeworkSubject;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeworkSubjectFragment extends Hilt_HomeworkSubjectFragment {

    /**
     * Request code for HomeworkActivity launches. A result with this code only redraws the current
     * rows.
     */
    public static final int HOMEWORK_SUBJECT_REFRESH = 1011;

    private RecyclerView list;
    private SwipeRefreshLayout refreshLayout;
    private View emptyData;

    private HomeworkSubjectAdapter adapter;
    private LearnerInfoViewModel model;
    /**
     * Set by the filter observer and null until the first child is delivered.
     */
    private Child child;

    public HomeworkSubjectFragment() {
    }

    public static HomeworkSubjectFragment newInstance() {
        HomeworkSubjectFragment fragment = new HomeworkSubjectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = ViewModelProviders.of(getActivity()).get(LearnerInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework, container, false);

        list = view.findViewById(R.id.list);
        refreshLayout = view.findViewById(R.id.refresh);
        emptyData = view.findViewById(R.id.empty_data);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        model.getFilterItem().observe(getViewLifecycleOwner(), new Observer<ChildWithCommunity>() {
            @Override
            public void onChanged(ChildWithCommunity childWithCommunity) {
                if (isAdded() && childWithCommunity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Homework Categories");
                    bundle.putLong("child_id", childWithCommunity.getChild().getChildId());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);

                    // True is passed only for the first delivery, because child is assigned after
                    // the call. For example, a first child 3 gives (true, 3), and a later child 5
                    // gives (false, 5).
                    model.refreshHomeworkSubjects(child == null, childWithCommunity.getChild().getChildId());
                    child = childWithCommunity.getChild();
                }
            }
        });

        // Rows carry their HomeworkSubject as the view tag, and a tap on a row with no tag does
        // nothing.
        adapter = new HomeworkSubjectAdapter(getActivity(), new ArrayList<HomeworkSubject>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeworkSubject subject = (HomeworkSubject) view.getTag();
                if (subject != null) {
                    Intent intent = new Intent(getActivity(), HomeworkActivity.class);
                    intent.putExtra("HOMEWORK_SUBJECT_ID", subject.getId());
                    // Needs child to be set by the filter observer first; while child is still
                    // null this throws a NullPointerException.
                    intent.putExtra("CHILD_ID", child.getChildId());
                    intent.putExtra("HOMEWORK_SUBJECT_NAME", subject.getName());
                    // Launched from the host activity rather than the fragment, with
                    // HOMEWORK_SUBJECT_REFRESH as the request code.
                    getActivity().startActivityForResult(intent, HOMEWORK_SUBJECT_REFRESH);
                }
            }
        });

        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isAdded()) {
                    // Forces a reload. When no child has been selected yet, -1 is sent as the
                    // child id.
                    model.refreshHomeworkSubjects(true, child == null ? -1 : child.getChildId());
                }
            }
        });

        model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefreshing) {
                if (isRefreshing != null) {
                    refreshLayout.setRefreshing(isRefreshing);
                }
            }
        });

        model.getHomeworkSubjects().observe(getViewLifecycleOwner(), new Observer<List<HomeworkSubject>>() {
            @Override
            public void onChanged(List<HomeworkSubject> homeworkSubjects) {
                // A null list leaves the adapter's old data in place. Like an empty list, it hides
                // the list and shows the empty view.
                if (homeworkSubjects != null) {
                    adapter.swapData(homeworkSubjects);
                }
                if (homeworkSubjects == null || homeworkSubjects.size() == 0) {
                    emptyData.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
                else {
                    emptyData.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HOMEWORK_SUBJECT_REFRESH) {
            // Rebinds the rows from the data the adapter already holds, without asking the model
            // for fresh subjects.
            adapter.notifyDataSetChanged();
        }
    }
}
