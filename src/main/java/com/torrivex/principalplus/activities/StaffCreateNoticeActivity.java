/*
 * Lets staff compose a short notice and send it to one channel of one school profile. The view
 * model loads profiles with their channels, and the observer drops profiles that have no channels
 * before filling the school spinner. The school spinner's selection in turn fills the channel
 * spinner. A text watcher keeps the enable flag in step with the two text fields, and
 * onPrepareOptionsMenu reads that flag to enable or grey out send. Sending builds a StaffNotice
 * from the current selections and hands it to the view model, closing the screen on success and
 * showing a dialog on failure.
 */
package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.StaffChannelSpinnerAdapter;
import com.torrivex.principalplus.adapter.StaffProfileSpinnerAdapter;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.Profile;
import com.torrivex.principalplus.models.StaffChannel;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.ShareHelper;
import com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaffCreateNoticeActivity extends Hilt_StaffCreateNoticeActivity {

    private EditText subjectEdit, bodyEdit;

    private Spinner channelSpinner, communitySpinner;

    private FilterItem filterItem;

    /**
     * Request body for a new notice; Gson writes the profile id under school_id and the channel
     * list under channel_ids, while subject and message keep their field names.
     */
    public static class StaffNotice {

        private String subject, message;

        @SerializedName("school_id")
        private long communityId;

        @SerializedName("channel_ids")
        private List<Long> channelIds;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getCommunityId() {
            return communityId;
        }

        public void setCommunityId(long communityId) {
            this.communityId = communityId;
        }

        public List<Long> getChannelIds() {
            return channelIds;
        }

        public void setChannelIds(List<Long> channelIds) {
            this.channelIds = channelIds;
        }
    }

    private StaffProfileSpinnerAdapter profileAdapter;

    private StaffChannelSpinnerAdapter channelAdpater;

    private StaffCommunicationViewModel viewModel;

    /**
     * True only when subject and body both hold text and no send is pending; read by
     * onPrepareOptionsMenu each time the menu is invalidated.
     */
    private Boolean enable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_staff_create_notice);
        subjectEdit = findViewById(R.id.subject_edit);
        bodyEdit = findViewById(R.id.body_edit);
        loader = findViewById(R.id.loader);
        channelSpinner = findViewById(R.id.channel_spinner);
        communitySpinner = findViewById(R.id.school_spinner);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.new_quick_message));

        loader.setVisibility(View.GONE);

        customiseAppBar(null, getString(R.string.new_quick_message));
        findViewById(R.id.title_text).setVisibility(View.GONE);
        findViewById(R.id.date_text).setVisibility(View.GONE);
        // Forces the community image to a square of community_logo_size on both sides.
        findViewById(R.id.community_image).setLayoutParams(new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.community_logo_size),
                getResources().getDimensionPixelSize(R.dimen.community_logo_size)));

        profileAdapter = new StaffProfileSpinnerAdapter(this, R.layout.list_item_spinner, new ArrayList<>());
        communitySpinner.setAdapter(profileAdapter);

        channelAdpater = new StaffChannelSpinnerAdapter(this, R.layout.list_item_spinner, new ArrayList<>());
        channelSpinner.setAdapter(channelAdpater);

        viewModel = new ViewModelProvider(this).get(StaffCommunicationViewModel.class);
        // Starts the profile load; results arrive through the profiles observer below.
        viewModel.getUserProfilesWithChannels();

        viewModel.profiles.observe(this, new Observer<List<Profile>>() {
            @Override
            public void onChanged(List<Profile> profileList) {

                // Only profiles with at least one channel can be selected
                if (profileList != null) {
                    Iterator<Profile> iterator = profileList.iterator();

                    while(iterator.hasNext()){

                        Profile profile = iterator.next();

                        // The list is edited in place through the iterator, so removal does not
                        // throw a ConcurrentModificationException; a profile with an empty channel
                        // list is dropped.
                        if(profile.getChannels().size() == 0)
                            iterator.remove();
                    }
                }

                // A null list becomes an empty adapter. Selecting position 0 fires onItemSelected,
                // which loads that profile's channels. On an empty list the school spinner has no
                // selected item, which sendNotice checks.
                profileAdapter.updateContent(profileList != null ? new ArrayList<>(profileList) : new ArrayList<>());
                communitySpinner.setSelection(0);
            }
        });

        communitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Profile profile = profileAdapter.getItem(position);
                // Channels are copied into a new list so the adapter does not hold the profile's
                // own list; the filter above means this list has at least one entry.
                channelAdpater.updateContent(new ArrayList<>(profile.getChannels()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getResources().getString(R.string.new_quick_message));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, spaces included: subject "Hi" with an empty body
                // gives false, and typing one space in the body flips it to true.
                enable = !subjectEdit.getText().toString().equals("") && !bodyEdit.getText().toString().equals("");

                // Makes the framework call onPrepareOptionsMenu again so the send item follows the
                // new flag.
                invalidateOptionsMenu();
            }
        };

        subjectEdit.addTextChangedListener(textWatcher);
        bodyEdit.addTextChangedListener(textWatcher);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_send) {
            sendNotice();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Items are taken by position: the first item in the notice menu is hidden and the second
        // is treated as send, so reordering the menu resource changes which item this controls.
        menu.getItem(0).setVisible(false);

        MenuItem itemSend = menu.getItem(1);
        if (!enable) {
            itemSend.setEnabled(false);
            ShareHelper.setMenuItemDisabled(itemSend);
        } else {
            itemSend.setEnabled(true);
            ShareHelper.setMenuItemEnabled(itemSend);
        }

        return true;
    }

    private void sendNotice() {

        // Without a selected school or channel nothing is sent and the loader is not shown.
        if (communitySpinner.getSelectedItem() == null || channelSpinner.getSelectedItem() == null)
            return;

        StaffNotice note = new StaffNotice();
        note.setSubject(subjectEdit.getText().toString());
        note.setMessage(bodyEdit.getText().toString());
        note.setCommunityId(((Profile)communitySpinner.getSelectedItem()).getId());
        List<Long> channelIds = new ArrayList<>();
        // Only the one selected channel is sent, as a single-element list.
        channelIds.add(((StaffChannel)channelSpinner.getSelectedItem()).getId());
        note.setChannelIds(channelIds);

        // The loader is shown right away, before the view model reports progress.
        onLoadingStart();

        viewModel.sendStaffNotice(note, new NetworkResponse<Void>() {
            @Override
            public void progress(boolean loading) {
                if (loading)
                    onLoadingStart();
                else
                    onLoadingStop();
            }

            @Override
            public void success(Void data) {

                Toast.makeText(StaffCreateNoticeActivity.this, getString(R.string.sent),
                        Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void failure(String... args) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        StaffCreateNoticeActivity.this, R.style.AppCompatAlertDialogStyle);

                // The first failure argument, when given, is shown as is; with no arguments a
                // generic submission-failed text is used.
                String message = (args.length > 0) ? args[0] : getString(R.string.submission_failed);
                dialog.setMessage(message)
                        .setPositiveButton(R.string.ok, null).setCancelable(false).show();

                // Re-enables send so the user can retry with the same text.
                enable = true;
                invalidateOptionsMenu();
            }
        });

        // Send stays disabled once the request is issued until failure turns it back on; success
        // closes the screen instead.
        enable = false;
        invalidateOptionsMenu();

    }

}
