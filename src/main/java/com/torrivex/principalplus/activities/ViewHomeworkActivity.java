/*
 * Shows one homework item chosen by the HOMEWORK_ID extra, with the subject name taken straight
 * from the intent and bound before the homework loads. Once the view model emits a non-null
 * homework, the screen binds it, logs a view, fills the attachment list and marks it read; a null
 * result leaves the screen unfilled. Tapping an attachment hands it to the inherited opening logic
 * through the currentAttachment field.
 */
package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.AttachmentListAdapter;
import com.torrivex.principalplus.databinding.ActivityViewHomeworkBinding;
import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.viewmodels.HomeworkViewModel;

import java.util.ArrayList;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ViewHomeworkActivity extends AttachmentDownloadActivity {

    private HomeworkViewModel model;
    private AttachmentListAdapter adapter;
    private Homework homework;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Data bind
        ActivityViewHomeworkBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_view_homework);

        // The action bar can be absent depending on the theme, so the title is set only when one
        // exists.
        if(getSupportActionBar() != null) {
            //Set title
            getSupportActionBar().setTitle(getString(R.string.homework));
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Retrieve extras passed to activity
        long homeworkId = getIntent().getLongExtra("HOMEWORK_ID", -1);
        // May be null if the caller passed no subject name; it is bound as is.
        String subjectName = getIntent().getStringExtra("SUBJECT_NAME");

        //Setup list for attachments
        RecyclerView listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the list its size does not change with its content, which skips a layout pass on
        // each update.
        listView.setHasFixedSize(true);

        //Setup list
        adapter = new AttachmentListAdapter(this, new ArrayList<Attachment>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Store the attachment that was clicked
                currentAttachment = (Attachment) view.getTag();
                openAttachment();
            }
        });
        listView.setAdapter(adapter);

        //Set subject name to binding
        binding.setSubjectName(subjectName);

        //Set up view model
        model = ViewModelProviders.of(this).get(HomeworkViewModel.class);

        binding.setContext(this);

        //Get homework by id and mark at read if unread
        model.getHomeworkById(homeworkId).observe(this, new Observer<Homework>() {
            @Override
            public void onChanged(Homework homework) {
                // A null homework, such as for the default id -1, is ignored and the screen stays
                // unfilled.
                if(homework != null) {
                    //Set homework for binding
                    binding.setHomework(homework);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Homework");
                    bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, homework.getId());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, homework.getTitle());
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                    //Set attachments to adapter
                    adapter.swapData(homework.getAttachments());

                    //Set homework as read if it is not already
                    if(!homework.isRead())
                        model.setHomeworkRead(homework, true);

                    // Kept on the activity after the bindings are set; it is null until the first
                    // non-null homework arrives.
                    ViewHomeworkActivity.this.homework = homework;

                }
            }
        });

    }

}
