/*
 * Collects a one-time code for the OTP ID that LoginActivity passes in. It submits the code
 * through OTPViewModel and returns the user and OTP IDs from the reply to the caller with
 * RESULT_OK. The submit button is enabled only while the field holds text. Resending replaces the
 * stored otpId, so a later submit verifies against the newest code. On an error the dialog's OK
 * button closes the screen without setting a result, and LoginActivity ignores any result other
 * than RESULT_OK.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.responseObjects.OTPResendResponse;
import com.torrivex.principalplus.responseObjects.OTPResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.OTPViewModel;

public class OTPLoginActivity extends Hilt_OTPLoginActivity {

    private SharedPreferencesManager spm;

    private EditText otpEdit;
    private Button otpButton;

    private Toast requestToast;
    /**
     * Starts as the intent's OTP_ID and is overwritten by each successful resend; submit always
     * reads the current value.
     */
    String otpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otp_login);

        LinearLayout resendCode = findViewById(R.id.resend_code);
        otpEdit = findViewById(R.id.otp_edit_code);
        otpButton = findViewById(R.id.login_button);
        loader = findViewById(R.id.loader);

        TextView otpMessage = findViewById(R.id.otp_message);

        LinearLayout focusContainer = findViewById(R.id.focus_container);

        otpEdit.requestFocus();

        otpId = getIntent().getStringExtra("OTP_ID");

        TextView troubleshoot = findViewById(R.id.link_text);
        // The troubleshooting text is a string resource rendered as HTML, and the movement method
        // makes its links tappable.
        troubleshoot.setText(Html.fromHtml(getString(R.string.otp_troubleshoot_steps)));

        troubleshoot.setMovementMethod(LinkMovementMethod.getInstance());
        troubleshoot.setLinkTextColor(ContextCompat.getColor(OTPLoginActivity.this, R.color.blue));

        spm = SharedPreferencesManager.getInstance(this);

        // Disabled until the text watcher sees at least one character.
        otpButton.setEnabled(false);
        otpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateOTP(s)) {
                    otpButton.setEnabled(true);
                } else {
                    otpButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otpButton.setOnClickListener(v -> {
            OTPViewModel otpViewModel = new ViewModelProvider(OTPLoginActivity.this).get(OTPViewModel.class);

            // Loading is shown right away and again by progress(true), so the spinner covers the
            // gap before the request reports its progress.
            onLoadingStart();

            otpViewModel.sendOtp(otpId, otpEdit.getText().toString(), new NetworkResponse<OTPResponse>() {
                @Override
                public void progress(boolean isLoading) {
                    if (isLoading) {
                        onLoadingStart();
                    } else {
                        onLoadingStop();
                    }
                }

                @Override
                public void success(OTPResponse object) {
                    hideKeyboard();

                    Intent data = new Intent();

                    // The returned USER_ID may be "0", which LoginActivity maps to the
                    // new-password path.
                    data.putExtra("USER_ID", object.getUserId());
                    data.putExtra("OTP_ID", object.getOtpId());
                    setResult(RESULT_OK, data);

                    finish();
                }

                @Override
                public void failure(String... message) {
                    // Server errors use the first message entry, and pressing OK finishes the
                    // activity; with no message only a toast is shown and the user stays on this
                    // screen.
                    if (message != null && message.length > 0) {
                        new AlertDialog.Builder(OTPLoginActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setMessage(message[0])
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), ((dialog, i) -> {
                                    finish();
                                }))
                                .show();
                    } else {
                        Toast.makeText(OTPLoginActivity.this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        resendCode.setOnClickListener(v -> {
            // The toast is kept in a field and built on the application context.
            requestToast = Toast.makeText(this.getApplicationContext(), getString(R.string.requesting_new_otp), Toast.LENGTH_SHORT);
            requestToast.show();

            OTPViewModel otpViewModel = new ViewModelProvider(OTPLoginActivity.this).get(OTPViewModel.class);

            otpViewModel.resendOTP(otpId, new NetworkResponse<OTPResendResponse>() {
                @Override
                public void progress(boolean isLoading) {
                    if (isLoading) {
                        onLoadingStart();
                    } else {
                        onLoadingStop();
                    }
                }

                @Override
                public void success(OTPResendResponse object) {
                    // Replacing otpId means the previously sent code is no longer the one
                    // submitted against.
                    otpId = object.getOtpId();

                    Toast.makeText(OTPLoginActivity.this, R.string.otp_resent, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(String... message) {
                    if (message != null && message.length > 0) {
                        new AlertDialog.Builder(OTPLoginActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setMessage(message[0])
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), ((dialog, i) -> {
                                    // A resend error also closes the screen, and the caller
                                    // receives RESULT_CANCELED by default.
                                    finish();
                                }))
                                .show();
                    } else {
                        Toast.makeText(OTPLoginActivity.this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
    }

    /**
     * When nothing has focus a null window token is passed.
     */
    final void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                (null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Any non-empty input counts as valid; for example "1" enables the button, and length or digit
     * rules are not checked here.
     */
    private boolean validateOTP(CharSequence s) {
        return s.length() > 0;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the same fixed "en" as the other onboarding screens.
        String language = "en";
        setLanguage(language);
        super.attachBaseContext(newBase);
    }
}
