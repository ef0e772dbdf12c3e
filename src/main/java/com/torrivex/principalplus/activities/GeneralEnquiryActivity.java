package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.EmptyItemFilterSpinnerAdapter;
import com.torrivex.principalplus.adapter.ItemSpinnerAdapter;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.ShareHelper;
import com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a general enquiry to one of the communities that take enquiries, optionally about one of
 * the user's learners in that community. The send action is enabled only while both the subject
 * and the message hold text.
 */
public class GeneralEnquiryActivity extends Hilt_GeneralEnquiryActivity {

    /**
     * Body of POST v1/me/generalenquiry. childId stays null (and is left out by Gson) when no
     * learner is chosen.
     */
    public static class GeneralEnquiry {
        @SerializedName("school_id")
        private long communityId;

        @SerializedName("child_id")
        private Long childId;

        private String subject, message;

        public GeneralEnquiry(long communityId, Long childId, String subject, String message) {
            this.communityId = communityId;
            this.childId = childId;
            this.subject = subject;
            this.message = message;
        }
    }

    private GeneralEnquiryViewModel model;
    private Spinner communitySpinner, childSpinner;
    private EditText subjectEdit, bodyEdit;
    private EmptyItemFilterSpinnerAdapter childAdapter;
    private List<Community> communities = new ArrayList<>();
    private LiveData<List<Child>> children;
    private FilterItem filterItem;
    private boolean enable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_enquiry);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.general_enquiries));

        loader = findViewById(R.id.loader);
        communitySpinner = findViewById(R.id.school_spinner);
        childSpinner = findViewById(R.id.child_spinner);
        subjectEdit = findViewById(R.id.subject_edit);
        bodyEdit = findViewById(R.id.body_edit);

        filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        model = ViewModelProviders.of(this).get(GeneralEnquiryViewModel.class);

        // The first entry (null) stands for "no learner".
        ArrayList<FilterItem> noChild = new ArrayList<>();
        noChild.add(null);
        childAdapter = new EmptyItemFilterSpinnerAdapter(this, R.layout.list_item_spinner, noChild);
        childSpinner.setAdapter(childAdapter);

        model.getCommunitiesForEnquiries().observe(this, new Observer<List<Community>>() {
            @Override
            public void onChanged(List<Community> data) {
                communities = data != null ? data : new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                int selected = 0;
                for (int i = 0; i < communities.size(); i++) {
                    names.add(communities.get(i).getMediumName());
                    // Starts on the community of the filter the screen was opened with.
                    if (filterItem != null && filterItem.getFilterCommunity() != null
                            && filterItem.getFilterCommunity().getCommunityId() == communities.get(i).getCommunityId())
                        selected = i;
                }
                communitySpinner.setAdapter(new ItemSpinnerAdapter(GeneralEnquiryActivity.this, R.layout.list_item_spinner, names));
                if (!communities.isEmpty()) communitySpinner.setSelection(selected);
                updateSendState();
            }
        });

        communitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < communities.size()) showChildren(communities.get(position).getCommunityId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSendState();
            }
        };
        subjectEdit.addTextChangedListener(textWatcher);
        bodyEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Lists the learners of the chosen community after the "no learner" entry. The learner of the
     * opening filter is preselected.
     */
    private void showChildren(long communityId) {
        if (children != null) children.removeObservers(this);
        children = model.getChildren(communityId);
        children.observe(this, new Observer<List<Child>>() {
            @Override
            public void onChanged(List<Child> data) {
                ArrayList<FilterItem> items = new ArrayList<>();
                items.add(null);
                int selected = 0;
                if (data != null) {
                    for (Child child : data) {
                        items.add(child);
                        if (filterItem != null && filterItem.getFilterChild() != null
                                && filterItem.getFilterChild().getChildId() == child.getChildId())
                            selected = items.size() - 1;
                    }
                }
                childAdapter.updateContent(items);
                childSpinner.setSelection(selected);
            }
        });
    }

    private void updateSendState() {
        enable = !communities.isEmpty() && !subjectEdit.getText().toString().trim().equals("")
                && !bodyEdit.getText().toString().trim().equals("");
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notice, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // R.menu.notice: item 0 is share (not used here), item 1 is send.
        menu.getItem(0).setVisible(false);
        MenuItem itemSend = menu.getItem(1);
        itemSend.setEnabled(enable);
        if (enable) ShareHelper.setMenuItemEnabled(itemSend);
        else ShareHelper.setMenuItemDisabled(itemSend);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            sendEnquiry();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendEnquiry() {
        int position = communitySpinner.getSelectedItemPosition();
        if (position < 0 || position >= communities.size()) return;

        FilterItem child = (FilterItem) childSpinner.getSelectedItem();
        GeneralEnquiry enquiry = new GeneralEnquiry(communities.get(position).getCommunityId(),
                child != null ? child.getFilterChild().getChildId() : null,
                subjectEdit.getText().toString(), bodyEdit.getText().toString());

        // Disabled while the request is out, so repeated taps send nothing twice.
        enable = false;
        invalidateOptionsMenu();

        model.sendEnquiry(enquiry, new NetworkResponse<Void>() {
            @Override
            public void progress(boolean loading) {
                if (loading) onLoadingStart();
                else onLoadingStop();
            }

            @Override
            public void success(Void data) {
                Toast.makeText(GeneralEnquiryActivity.this, getString(R.string.sent), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void failure(String... errors) {
                new AlertDialog.Builder(GeneralEnquiryActivity.this, R.style.AppCompatAlertDialogStyle)
                        .setMessage(errors != null && errors.length > 0 ? errors[0] : getString(R.string.submission_failed))
                        .setPositiveButton(R.string.ok, null).setCancelable(false).show();
                updateSendState();
            }
        });
    }
}
