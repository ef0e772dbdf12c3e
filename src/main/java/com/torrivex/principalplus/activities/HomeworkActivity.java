package com.torrivex.principalplus.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.HomeworkAdapter;
import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.viewmodels.HomeworkViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Lists the homework of one subject (HOMEWORK_SUBJECT_ID) for one learner (CHILD_ID), titled
 * with HOMEWORK_SUBJECT_NAME. A row opens the homework; a long press on a read one offers to mark
 * it unread again.
 */
@AndroidEntryPoint
public class HomeworkActivity extends Hilt_HomeworkActivity {
    private HomeworkViewModel model;
    private HomeworkAdapter adapter;
    private long subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homework);

        subjectId = getIntent().getLongExtra("HOMEWORK_SUBJECT_ID", -1L);
        long childId = getIntent().getLongExtra("CHILD_ID", -1L);
        String subjectName = getIntent().getStringExtra("HOMEWORK_SUBJECT_NAME");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(subjectName != null ? subjectName : getString(R.string.homework));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Homework");
        firebaseBundle.putLong("subject_id", subjectId);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, firebaseBundle);

        model = ViewModelProviders.of(this).get(HomeworkViewModel.class);

        RecyclerView list = findViewById(R.id.list);
        View emptyData = findViewById(R.id.empty_data);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh);

        adapter = new HomeworkAdapter(this, new ArrayList<Homework>(), childId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Homework homework = (Homework) view.getTag(R.string.tag_object);
                if (homework != null) {
                    Intent intent = new Intent(HomeworkActivity.this, ViewHomeworkActivity.class);
                    intent.putExtra("HOMEWORK_ID", homework.getId());
                    intent.putExtra("SUBJECT_NAME", subjectName);
                    // Request code 0 reloads the list on return, so the row shows as read.
                    startActivityForResult(intent, 0);
                }
            }
        }, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Homework homework = (Homework) view.getTag(R.string.tag_object);
                int pos = (int) view.getTag(R.string.tag_position);

                if (homework != null && homework.isRead() && !isDestroyed()) {
                    new AlertDialog.Builder(HomeworkActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setMessage(getString(R.string.mark_homework_as_unread))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    homework.setRead(false);
                                    adapter.swapData(homework, pos);
                                    model.setHomeworkRead(homework, false);
                                }
                            })
                            .setNegativeButton(R.string.no, null).show();
                }
                return false;
            }
        });

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

        // The list is read from the stored homework only, so the refresh layout just shows the
        // loading state.
        refreshLayout.setEnabled(false);

        model.getHomeworkList().observe(this, new Observer<List<Homework>>() {
            @Override
            public void onChanged(List<Homework> homeworkList) {
                if (homeworkList != null) {
                    adapter.swapData(homeworkList);
                }
                if (homeworkList == null || homeworkList.size() == 0) {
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
            public void onChanged(Boolean isLoading) {
                if (isLoading != null) {
                    refreshLayout.setRefreshing(isLoading);
                }
            }
        });

        // The view model's parameter says child, but the list is kept per subject.
        model.refreshHomeworkList(subjectId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            model.refreshHomeworkList(subjectId);
        }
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
