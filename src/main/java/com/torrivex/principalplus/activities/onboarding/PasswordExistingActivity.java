/*
 * Collects the password for a known account and signs in through LoginViewModel using the USER_ID
 * and OTP_ID extras supplied by LoginActivity. On success it finishes with RESULT_OK and no data,
 * and LoginActivity then fetches the user and moves on. Errors are shown here and the user stays
 * to retry. Forgot password opens a separate screen that is not awaited for a result.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.PasswordToggleHelper;
import com.torrivex.principalplus.viewmodels.LoginViewModel;
import com.zoho.livechat.android.ZohoLiveChat;

public class PasswordExistingActivity extends Hilt_PasswordExistingActivity {

    protected LoginViewModel model;
    protected EditText passwordEdit;
    protected Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_existing);

        // The view model is created once and reused by every doLogin call.
        model = new ViewModelProvider(this).get(LoginViewModel.class);

        // Set the click listener to launch Zoho.
        findViewById(R.id.help_button).setOnClickListener(v -> {
            ZohoLiveChat.Chat.show();
        });

        passwordEdit = findViewById(R.id.password_edit);
        nextButton = findViewById(R.id.next_button);

        loader = findViewById(R.id.loader);

        findViewById(R.id.button_visible_password).setOnClickListener((i) -> PasswordToggleHelper.toggle(((ImageView) i), passwordEdit));
        nextButton.setEnabled(false);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state follows whether the field is empty; whitespace-only input still
                // enables it.
                nextButton.setEnabled(!passwordEdit.getText().toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        findViewById(R.id.forgot_password_button).setOnClickListener(i -> {
            Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
            // Started without a request code, so nothing it does is reported back through this
            // screen.
            startActivity(intent);
        });

        nextButton.setOnClickListener(v -> {
            doLogin();
        });
    }

    private void doLogin() {
        // OTP_ID is null when this screen is reached straight from the phone step, and it holds
        // the verified ID when reached via the OTP screen.
        model.login(passwordEdit.getText().toString(), getIntent().getStringExtra("USER_ID"), getIntent().getStringExtra("OTP_ID"), new NetworkResponse<LoginResponse>() {
            @Override
            public void progress(boolean isLoading) {
                if (isLoading) { onLoadingStart(); } else { onLoadingStop(); }
            }

            @Override
            public void success(LoginResponse object) {
                // No data is attached, because LoginActivity only checks the result code for this
                // request.
                setResult(RESULT_OK);

                finish();
            }

            @Override
            public void failure(String... message) {
                // The first message entry is shown and the screen stays open for another attempt;
                // an empty or null message gives a generic toast.
                if (message != null && message.length > 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(PasswordExistingActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setMessage(message[0])
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                } else {
                    Toast.makeText(PasswordExistingActivity.this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = "en";
        setLanguage(language);
        super.attachBaseContext(newBase);
    }
}
