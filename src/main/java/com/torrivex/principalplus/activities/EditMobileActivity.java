/*
 * Lets the signed-in user change their stored mobile number and country. The user is read from the
 * JSON saved under "USER" and shown in the layout, and the number field and country picker are
 * filled from it. On submit the number is checked first, the edited user is sent through
 * ProfileViewModel, and the server's response code picks the next step. Code 202 starts
 * OTPGeneralActivity, and its result returns through onActivityResult; code 200 finishes straight
 * away. Both paths end in successfulUpdate, which returns RESULT_OK to the caller.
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

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.databinding.ActivityEditMobileBinding;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.ProfileViewModel;

public class EditMobileActivity extends Hilt_EditMobileActivity {
    private EditText mobileEdit;
    private CountryCodePicker ccp;
    private Button updateButton;
    private SharedPreferencesManager spm;
    private User user;
    /**
     * Request code for the OTP screen; onActivityResult acts only when the returning request
     * carries this same value.
     */
    private final int OTP_ACTIVITY = 1008;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEditMobileBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_mobile);

        updateButton = findViewById(R.id.update_button);
        mobileEdit = findViewById(R.id.phone_edit);
        ccp = findViewById(R.id.country_code_picker);
        loader = findViewById(R.id.loader);

        spm = SharedPreferencesManager.getInstance(this);

        // Gson rebuilds the user from the JSON string saved under "USER"; the same object is bound
        // to the layout and edited in place on submit.
        user = new Gson().fromJson(spm.getString("USER"), User.class);
        binding.setUser(user);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.mobile_number));
        }

        mobileEdit.setText(user.getCell());
        // Puts the cursor after the last digit of the pre-filled number so typing appends to it.
        mobileEdit.setSelection(mobileEdit.getText().length());
        ccp.setCcpDialogShowTitle(false);
        // Restores the picker to the country name code stored on the user, so the calling code
        // shown matches the saved number.
        ccp.setCountryForNameCode(user.getCountry());

        final ProfileViewModel model = ViewModelProviders.of(this).get(ProfileViewModel.class);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cellNumber = mobileEdit.getText().toString();

                // Only ASCII digits pass: "0825551234" is accepted, while "+27 82" fails on the
                // plus sign and the space. A failed check shows a dialog and returns before any
                // request is made.
                if (cellNumber.isEmpty() || !cellNumber.matches("[0-9]+")) {
                    new AlertDialog.Builder(EditMobileActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setCancelable(false)
                            .setMessage(getString(R.string.mobile_invalid_message))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                    return;
                }

                // Reloads the user from preferences if the field was left null, so the edit below
                // has an object to write to.
                if (user == null) {
                    user = new Gson().fromJson(spm.getString("USER"), User.class);
                }

                if (user != null) {
                    // The number, calling code and country name code are written onto the
                    // in-memory user before the request, so the request carries the new values.
                    user.setCell(((EditText) findViewById(R.id.phone_edit)).getText().toString());
                    user.setCountryCallingCode(ccp.getSelectedCountryCode());
                    user.setCountry(ccp.getSelectedCountryNameCode());

                    model.updateUserMobile(user, new NetworkResponse<ServerResponse>() {
                        @Override
                        public void progress(boolean isLoading) {
                            if (isLoading)
                                onLoadingStart();
                            else
                                onLoadingStop();
                        }

                        @Override
                        public void success(ServerResponse data) {
                            // Code 202 sends the user to OTP verification, 200 completes at once,
                            // and any other code shows the server's message and leaves the screen
                            // open.
                            if (data.getResponseCode() == 202) {
                                // Number change needs OTP verification
                                Intent intent = new Intent(EditMobileActivity.this, OTPGeneralActivity.class);
                                intent.putExtra("FROM", 2);
                                // The OTP screen gets FROM set to 2 and the id saved under
                                // "CALL_ID" in preferences.
                                intent.putExtra("id", spm.getLong("CALL_ID"));
                                startActivityForResult(intent, OTP_ACTIVITY);
                            } else if (data.getResponseCode() == 200) {
                                successfulUpdate(data.getMessage());
                            } else {
                                new AlertDialog.Builder(EditMobileActivity.this, R.style.AppCompatAlertDialogStyle)
                                        .setCancelable(false)
                                        .setMessage(data.getMessage())
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void failure(String... error) {
                            // On failure only a toast is shown; the user object keeps the edited
                            // values and the screen stays open for a retry.
                            Toast.makeText(EditMobileActivity.this, getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the OTP request writes the edited user back to preferences
        // under "USER"; any other result leaves this screen as it was.
        if (requestCode == OTP_ACTIVITY && resultCode == Activity.RESULT_OK) {
            spm.set("USER", new Gson().toJson(user));
            successfulUpdate(data.getStringExtra("MESSAGE"));
        }
    }

    /**
     * Shows a non-cancelable confirmation using the given message, or the default mobile-change
     * text when it is null. Pressing OK sets RESULT_OK and closes the activity.
     */
    private void successfulUpdate(String message) {
        new AlertDialog.Builder(EditMobileActivity.this, R.style.AppCompatAlertDialogStyle)
                .setCancelable(false)
                .setMessage(message == null ? getString(R.string.mobile_change_successful) : message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                })
                .show();
    }
}
