/*
 * Lets the user change the ID or passport number held on their stored profile. The User is parsed
 * from the "USER" preference JSON, bound to the layout, and its current ID is put into the field.
 * Update checks the length, writes the new ID into that same User object, and asks
 * ProfileViewModel to verify it. A 200 reply, after an optional confirmation showing the server's
 * message, goes on to continueProcess, which submits the update. A 202 reply from the update sends
 * the user to the OTP screen, and either a direct 200 or an OK result from that screen ends in
 * successfulUpdate.
 */
package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.databinding.ActivityEditIdBinding;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.ProfileViewModel;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class EditIDActivity extends Hilt_EditIDActivity {
    private SharedPreferencesManager spm;
    private ProfileViewModel model;
    private User user;
    private Button updateButton;
    private EditText idEdit;
    /**
     * The request code used to start the OTP screen, matched again in onActivityResult.
     */
    private final int OTP_ACTIVITY = 1008;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEditIdBinding binding = DataBindingUtil.setContentView(EditIDActivity.this, R.layout.activity_edit_id);
        updateButton = findViewById(R.id.update_button);
        idEdit = findViewById(R.id.id_number_edit);
        loader = findViewById(R.id.loader);
        spm = SharedPreferencesManager.getInstance(EditIDActivity.this);
        user = new Gson().fromJson(spm.getString("USER"), User.class);
        binding.setUser(user);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.id_passport_number));
        idEdit.setText(user.getIdNumber());
        // Puts the cursor after the prefilled ID so the user can edit from the end.
        idEdit.setSelection(idEdit.getText().length());
        model = ViewModelProviders.of(EditIDActivity.this).get(ProfileViewModel.class);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = idEdit.getText().toString();
                // Anything shorter than five characters is refused before any network call: "1234"
                // is refused and "12345" goes through. Spaces count toward the length because the
                // text is not trimmed.
                if (id.isEmpty() || id.length() < 5) {
                    new AlertDialog.Builder(EditIDActivity.this, R.style.AppCompatAlertDialogStyle).setCancelable(false).setMessage(getString(R.string.invalid_id)).setPositiveButton(getString(R.string.ok), null).show();
                } else {
                    // If the profile was not loaded at start, it is parsed again from preferences.
                    // The request is skipped only if it is still null.
                    if (user == null)
                        user = new Gson().fromJson(spm.getString("USER"), User.class);
                    if (user != null) {
                        // The new ID is written into the shared user object before verification,
                        // and continueProcess later sends this same object. The object keeps the
                        // new ID even if the server rejects it, but nothing here writes it back to
                        // preferences.
                        user.setIdNumber(((EditText) findViewById(R.id.id_number_edit)).getText().toString());
                        model.verifyUserID(user, new NetworkResponse<ServerResponse>() {
                            @Override
                            public void progress(boolean inProgress) {
                                if (inProgress) onLoadingStart();
                                else onLoadingStop();
                            }

                            @Override
                            public void success(ServerResponse response) {
                                if (response.getResponseCode() == 200) {
                                    // A 200 reply with a non-empty message is shown as a
                                    // confirmation step. Cancel stops the flow, and Continue
                                    // submits the update. With no message the update starts
                                    // straight away.
                                    if (response.getMessage() != null && !response.getMessage().equals(""))
                                        new AlertDialog.Builder(EditIDActivity.this, R.style.AppCompatAlertDialogStyle).setCancelable(false).setMessage(response.getMessage()).setPositiveButton(getString(R.string.continue_process), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                continueProcess();
                                            }
                                        }).setNegativeButton(getString(R.string.cancel), null).show();
                                    else continueProcess();
                                } else
                                    new AlertDialog.Builder(EditIDActivity.this, R.style.AppCompatAlertDialogStyle).setCancelable(false).setMessage(response.getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {}
                                    }).show();
                            }

                            @Override
                            public void failure(String... projections) {
                                Toast.makeText(EditIDActivity.this, getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the OTP screen counts as success. A cancelled or failed OTP
        // leaves the user on this screen.
        if (requestCode == OTP_ACTIVITY && resultCode == Activity.RESULT_OK) successfulUpdate();
    }

    private void successfulUpdate() {
        new AlertDialog.Builder(EditIDActivity.this, R.style.AppCompatAlertDialogStyle).setCancelable(false).setMessage(getString(R.string.id_update_successful)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The caller receives result code -5 after the user acknowledges the success
                // message.
                EditIDActivity.this.setResult(-5);
                EditIDActivity.this.finish();
            }
        }).show();
    }

    /**
     * Submits the ID change. A 202 means a one-time password is needed, a 200 means the change is
     * complete, and any other code shows the server's message.
     */
    private void continueProcess() {
        model.updateUserID(user, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean inProgress) {
                if (inProgress) onLoadingStart();
                else onLoadingStop();
            }

            @Override
            public void success(ServerResponse response) {
                if (response.getResponseCode() == 202) {
                    Intent intent = new Intent(EditIDActivity.this, OTPGeneralActivity.class);
                    // FROM 2 and the id taken from the "CALL_ID" preference at this moment are the
                    // extras passed to the OTP screen.
                    intent.putExtra("FROM", 2);
                    intent.putExtra("id", spm.getLong("CALL_ID"));
                    startActivityForResult(intent, OTP_ACTIVITY);
                } else if (response.getResponseCode() == 200) {
                    successfulUpdate();
                } else
                    new AlertDialog.Builder(EditIDActivity.this, R.style.AppCompatAlertDialogStyle).setCancelable(false).setMessage(response.getMessage()).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
            }

            @Override
            public void failure(String... projections) {
                Toast.makeText(EditIDActivity.this, getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
