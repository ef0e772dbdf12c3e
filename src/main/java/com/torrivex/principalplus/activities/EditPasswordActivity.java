/*
 * Changes the account password and offers a way out to password recovery. On creation it asks
 * ProfileViewModel for the server's password rules. A hint heading and a help button are shown
 * only when a hint arrives. On submit the three fields are checked locally, and only the old and
 * new passwords are sent. A 200 response closes the screen after a confirmation. The
 * forgot-password path logs the user out and replaces the whole activity stack with
 * ForgotPasswordActivity. Both network calls report progress through the same onLoadingStart and
 * onLoadingStop pair.
 */
package com.torrivex.principalplus.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.onboarding.ForgotPasswordActivity;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.PasswordToggleHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.ProfileViewModel;

public class EditPasswordActivity extends Hilt_EditPasswordActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmNewPasswordEdit;
    private Button updateButton;
    private View forgotPasswordButton;
    private View passwordHintContainer;
    private TextView passwordHintHeading;
    private View passwordHelpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        oldPasswordEdit = findViewById(R.id.old_password_edit);
        newPasswordEdit = findViewById(R.id.new_password_edit);
        confirmNewPasswordEdit = findViewById(R.id.confirm_new_password_edit);
        updateButton = findViewById(R.id.update_button);
        forgotPasswordButton = findViewById(R.id.forgot_password_button);
        loader = findViewById(R.id.loader);
        passwordHintContainer = findViewById(R.id.password_hint_container);
        passwordHintHeading = findViewById(R.id.password_hint_heading);
        passwordHelpButton = findViewById(R.id.password_help_button);

        // One view model serves both the password update on submit and the requirements request
        // made later in onCreate.
        final ProfileViewModel model = ViewModelProviders.of(this).get(ProfileViewModel.class);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.password));
        }

        // Each eye icon is wired to its own field, so toggling one leaves the visibility of the
        // other two unchanged.
        findViewById(R.id.button_visible_password).setOnClickListener(v -> PasswordToggleHelper.toggle((ImageView) v, oldPasswordEdit));
        findViewById(R.id.button_visible_password_new).setOnClickListener(v -> PasswordToggleHelper.toggle((ImageView) v, newPasswordEdit));
        findViewById(R.id.button_visible_password_new_confirm).setOnClickListener(v -> PasswordToggleHelper.toggle((ImageView) v, confirmNewPasswordEdit));

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A warning is shown first because continuing ends the session; Cancel closes the
                // dialog and changes nothing.
                new AlertDialog.Builder(EditPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                        .setCancelable(false)
                        .setMessage(getString(R.string.forgot_password_warning))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(EditPasswordActivity.this, ForgotPasswordActivity.class);
                                intent.putExtra("LAUNCH_FORGOT_PASSWORD", true);
                                // The staging flag is read from preferences into the intent before
                                // logout runs, so the value passed on is the one in effect while
                                // still logged in.
                                intent.putExtra("IS_STAGING", SharedPreferencesManager.getInstance(EditPasswordActivity.this).getBoolean("IS_STAGING"));

                                // The order here is logout, then launch the recovery screen, then
                                // finishAffinity. finishAffinity closes every activity in this
                                // task, so Back cannot return to screens of the ended session.
                                SettingsActivity.logout(EditPasswordActivity.this);
                                startActivity(intent);
                                finishAffinity();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: any empty field first, then a mismatch between new and
                // confirm. For example, if all three are filled but the new password is "abc1" and
                // the confirmation is "abc2", the mismatch dialog appears. Text is not trimmed, so
                // a field of spaces counts as filled.
                if (oldPasswordEdit.getText().toString().isEmpty()
                        || newPasswordEdit.getText().toString().isEmpty()
                        || confirmNewPasswordEdit.getText().toString().isEmpty()) {
                    new AlertDialog.Builder(EditPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setCancelable(false)
                            .setMessage(getString(R.string.empty_fields))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                } else if (!newPasswordEdit.getText().toString().equals(confirmNewPasswordEdit.getText().toString())) {
                    new AlertDialog.Builder(EditPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setCancelable(false)
                            .setMessage(getString(R.string.mismatch_passwords))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                } else {
                    // The confirmation is only checked locally; the request carries just the old
                    // and new passwords.
                    model.updateUserPassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString(), new NetworkResponse<ServerResponse>() {
                        @Override
                        public void progress(boolean isLoading) {
                            if (isLoading) {
                                onLoadingStart();
                            } else {
                                onLoadingStop();
                            }
                        }

                        @Override
                        public void success(ServerResponse data) {
                            // Only response code 200 counts as success, and pressing OK on its
                            // dialog closes the screen.
                            if (data.getResponseCode() == 200) {
                                new AlertDialog.Builder(EditPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                                        .setCancelable(false)
                                        .setMessage(EditPasswordActivity.this.getString(R.string.password_update_successful))
                                        .setPositiveButton(EditPasswordActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                EditPasswordActivity.this.finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // Any other code shows the server's own message and keeps the
                                // entered text, so the user can correct it and resubmit.
                                new AlertDialog.Builder(EditPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                                        .setCancelable(false)
                                        .setMessage(data.getMessage())
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            }
                        }

                        @Override
                        public void failure(String... error) {
                            // The failure callback shows a generic toast and ignores the error
                            // strings it is passed.
                            Toast.makeText(EditPasswordActivity.this, getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // Requested once per onCreate, whether or not the user ever submits. Its result only
        // affects the hint views.
        model.getPasswordRequirements(new NetworkResponse<LoginRepository.PasswordHintResponse>() {
            @Override
            public void progress(boolean isLoading) {
                if (isLoading) {
                    onLoadingStart();
                } else {
                    onLoadingStop();
                }
            }

            @Override
            public void success(LoginRepository.PasswordHintResponse data) {
                // The hint section is hidden when the response is null or its hint is null or
                // empty. For example, a response with hint "" and a non-empty error hides the
                // section and then shows that error in a dialog.
                if (data == null || data.hint == null || data.hint.equals("")) {
                    passwordHintContainer.setVisibility(View.GONE);

                    // An error dialog appears only when the hint is missing; an error sent
                    // alongside a usable hint is not shown.
                    if (data != null && data.error != null && !data.error.equals("")) {
                        new AlertDialog.Builder(EditPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setCancelable(false)
                                .setMessage(data.error)
                                .setPositiveButton(getString(R.string.ok), null)
                                .show();
                    }
                } else {
                    passwordHintContainer.setVisibility(View.VISIBLE);
                    passwordHintHeading.setText(data.hint);

                    // The help listener is attached only when a hint is shown. It displays the
                    // response's detail text, which is captured from this same response.
                    passwordHelpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(EditPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                                    .setCancelable(false)
                                    .setMessage(data.detail)
                                    .setPositiveButton(getString(R.string.ok), null)
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void failure(String... error) {
                // A failed requirements request just hides the hint section; it shows no message
                // and does not block the password update.
                passwordHintContainer.setVisibility(View.GONE);
            }
        });
    }
}
