/*
 * Collects a new password and its confirmation, requires the terms checkbox, and registers the
 * user through LoginViewModel with the OTP id passed in the launching intent. onCreate wires the
 * views and keeps the next button enabled only while both password fields are non-empty and the
 * terms box is checked. It also asks the view model for password requirements to show as a hint.
 * Pressing next runs validate, which only compares the two fields, then doRegisterUser. On success
 * the activity may start AppRegisterIDService, returns RESULT_OK with the communities-found value,
 * and finishes.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.ViewModelProvider;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.TermsAndConditionsActivity;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.responseObjects.RegisterNewUserResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.AppRegisterIDService;
import com.torrivex.principalplus.utils.PasswordToggleHelper;
import com.torrivex.principalplus.viewmodels.LoginViewModel;
import com.zoho.livechat.android.ZohoLiveChat;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Extends the Hilt-generated base class. loader, onLoadingStart, onLoadingStop, checkPlayServices
 * and setLanguage are not declared here and come through that inheritance.
 */
@AndroidEntryPoint
public class PasswordNewActivity extends Hilt_PasswordNewActivity
{
    /**
     * Assigned in onCreate and read by the text watcher, the checkbox listener, validate and
     * doRegisterUser.
     */
    protected Button nextButton;
    protected EditText passwordEdit;

    /**
     *1: Help button
     */
    private TextView passwordHintHeading;
    /**
     * Shown only for a non-empty hint, and hidden when no hint arrives or the requirements request
     * fails.
     */
    private View passwordHintContainer;
    /**
     * Gets its click listener only inside the hint success branch, so before that response a tap
     * does nothing.
     */
    private View passwordHelpButton;

    /**
     *2: Password
     */
    private EditText passwordConfirmEdit;

    /**
     *3: Terms & Condition
     */
    private AppCompatCheckBox tcsCheckBox;

    /**
     * Obtained from ViewModelProvider in onCreate, so it is scoped to this activity and survives
     * configuration changes. It serves both the requirements request and registration.
     */
    protected LoginViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_new);

        model = new ViewModelProvider(this).get(LoginViewModel.class);

        /**
         * 1: Help button
         */
        View helpButton = findViewById(R.id.help_button);
        // Opens the live-chat window; nothing else on this screen depends on it.
        helpButton.setOnClickListener(view -> ZohoLiveChat.Chat.show());

        /**
         * 2: Form inputs & other view
         */
        passwordEdit = findViewById(R.id.password_edit);
        nextButton = findViewById(R.id.next_button);
        // loader is an inherited field, filled here before any request can report loading.
        loader = findViewById(R.id.loader);
        tcsCheckBox = findViewById(R.id.tcs_checkbox);
        passwordHintContainer = findViewById(R.id.password_hint_container);
        passwordHintHeading = findViewById(R.id.password_hint_heading);
        passwordHelpButton = findViewById(R.id.password_help_button);

        /**
         * 3: Toggle password
         */
        ImageView passwordToggle = findViewById(R.id.button_visible_password);
        passwordToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The tapped icon is passed along with the field whose visibility it controls.
                PasswordToggleHelper.toggle((ImageView)v, passwordEdit);
            }
        });

        /**
         * 4: Confirm password
         */
        passwordConfirmEdit = findViewById(R.id.confirm_password_edit);
        ImageView passwordConfirmToggle = findViewById(R.id.button_visible_confirm_password);
        passwordConfirmToggle.setOnClickListener(view -> PasswordToggleHelper.toggle((ImageView)view, passwordConfirmEdit));

        //Disable button, lalu diketahui password jadi atau enggak..
        nextButton.setEnabled(false);

        // One watcher serves both password fields, so any edit to either one recomputes the button
        // state from both fields and the checkbox.
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Example: password 'abc', confirm empty and box checked gives false. Typing 'x'
                // into confirm gives true even though the values differ; validate catches that
                // later.
                nextButton.setEnabled(
                    !passwordEdit.getText().toString().isEmpty() &&
                    !passwordConfirmEdit.getText().toString().isEmpty() &&
                    tcsCheckBox.isChecked()
                );
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        };
        passwordEdit.addTextChangedListener(textWatcher);
        passwordConfirmEdit.addTextChangedListener(textWatcher);

        /**
         * 5: Terms & conditions
         */
        tcsCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Repeats the watcher's condition using the new checked value, because toggling the
            // box does not fire the text watchers.
            nextButton.setEnabled(
                checked &&
                !passwordEdit.getText().toString().isEmpty() &&
                !passwordConfirmEdit.getText().toString().isEmpty()
            );
        });

        View tcsButton = findViewById(R.id.terms_conditions_button);
        // Opens the terms screen with plain startActivity, so no result comes back to this screen.
        tcsButton.setOnClickListener(view -> startActivity(new Intent(this.getApplicationContext(), TermsAndConditionsActivity.class)));

        /**
         * 6: Password requirements
         */
        model.getPasswordRequirements(new NetworkResponse<LoginRepository.PasswordHintResponse>()
        {
            // Forwards the requirements request's loading state to the inherited loading helpers.
            public void progress(boolean loading) {
                if (loading) {
                    onLoadingStart();
                } else {
                    onLoadingStop();
                }
            }

            public void success(LoginRepository.PasswordHintResponse data)
            {
                // A null response, a null hint or an empty hint all fall through to the
                // hide-and-maybe-error path below.
                if (data != null && data.hint != null && !data.hint.equals("")) {
                     PasswordNewActivity.this.passwordHintContainer.setVisibility(View.VISIBLE);
                     PasswordNewActivity.this.passwordHintHeading.setText(data.hint);
                     PasswordNewActivity.this.passwordHelpButton.setOnClickListener(new View.OnClickListener()
                     {
                         public void onClick(View v) {
                             // data.detail comes from this response. The dialog is rebuilt on each
                             // tap and is not cancelable, so only OK closes it.
                             new AlertDialog.Builder(PasswordNewActivity.this, R.style.AppCompatAlertDialogStyle).setCancelable(false).setMessage(data.detail).setPositiveButton(PasswordNewActivity.this.getString(R.string.ok), null).show();
                         }
                     });
                     // Returning here keeps the error dialog below from also showing when a hint
                     // is present.
                     return;
                }

                PasswordNewActivity.this.passwordHintContainer.setVisibility(View.GONE);
                // An error text is shown only when no usable hint came back; with neither a hint
                // nor an error, the container is just hidden.
                if (data != null && data.error != null && !data.error.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PasswordNewActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setCancelable(false);
                    builder.setMessage(data.error);
                    builder.setPositiveButton(PasswordNewActivity.this.getString(R.string.ok), null);
                    builder.show();
                }
            }
            // Failure messages are ignored; the form still works without the hint.
            public void failure(String... error) {
                PasswordNewActivity.this.passwordHintContainer.setVisibility(View.GONE);
            }
        });

        /**
         * 7: Next button
         */
        nextButton.setOnClickListener(view ->
        {
            // The button is enabled only when both fields are filled and the terms are accepted,
            // so validate only has to compare the two values.
            if (validate())
            {
                doRegisterUser();
            }
        });
    }

    private boolean validate()
    {
        // Exact string comparison with no trimming: 'Pass1' and 'pass1' differ and show the
        // mismatch dialog.
        if (!passwordEdit.getText().toString().equals(passwordConfirmEdit.getText().toString()))
        {
            showDialog(getString(R.string.valid_password_login));
            return false;
        }

        return true;
    }

    /**
     * Skips the dialog once the activity is destroyed, since a dialog needs a live activity
     * window. Pressing OK also calls onLoadingStop.
     */
    private void showDialog(String message)
    {
        if (!isDestroyed())
        {
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.register))
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> onLoadingStop())
                    .setCancelable(false)
                    .show();
        }
    }

    private void doRegisterUser()
    {
        String password = passwordEdit.getText().toString();
        // Read from the intent that launched this screen; getStringExtra gives null if the caller
        // did not put OTP_ID.
        String otp = getIntent().getStringExtra("OTP_ID");

        // Sends the raw password, which validate has already matched against the confirmation.
        model.registerNewUser(password, otp, new NetworkResponse<RegisterNewUserResponse>()
        {
            public void progress(boolean loading) {
                if (loading)
                {
                    onLoadingStart();
                }
                else
                {
                    onLoadingStop();
                }
            }

            public void success(RegisterNewUserResponse data)
            {
                // Starts the registration service only when checkPlayServices returns true. Either
                // way, the result is set and the screen closes.
                if (checkPlayServices())
                {
                    Intent intent = new Intent(PasswordNewActivity.this, AppRegisterIDService.class);

                    // From API 26 a service started from the app must use startForegroundService,
                    // and that service is then expected to call startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        startForegroundService(intent);
                    }
                    else
                    {
                        startService(intent);
                    }
                }

                // The result intent carries the communities-found value back to the activity that
                // started this one for a result.
                Intent signInIntent = new Intent();
                signInIntent.putExtra("COMMUNITIES_FOUND", data.getCommunitiesFound());
                setResult(Activity.RESULT_OK, signInIntent);

                finish();
            }

            public void failure(String... error)
            {
                // Only the first message is shown. A null or empty array falls back to the generic
                // toast below.
                if (error != null && error.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PasswordNewActivity.this, R.style.AppCompatAlertDialogStyle);
                    builder.setMessage(error[0]);
                    builder.setCancelable(false);
                    builder.setPositiveButton(PasswordNewActivity.this.getString(R.string.ok), null);
                    builder.show();
                    return;
                }
                // 0 is the value of Toast.LENGTH_SHORT.
                Toast.makeText(PasswordNewActivity.this, PasswordNewActivity.this.getString(R.string.unknown_error_occurred), 0).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Called with a fixed 'en' argument before the base context is attached.
        setLanguage("en");
        super.attachBaseContext(newBase);
    }
}
