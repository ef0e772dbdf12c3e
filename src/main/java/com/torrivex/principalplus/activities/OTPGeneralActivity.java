/*
 * Lets the user enter the code sent to them and submits it through AddLearnerViewModel, finishing
 * with the server's message when it returns 200. The FROM and id extras are read once in onCreate.
 * The id field is shared by submit and resend. After a successful resend, the id and the "SMS"
 * value are re-read from SharedPreferencesManager, so later submits carry the new verification id.
 * Non-200 responses show a dialog and keep the screen open. Network failures only show a toast, so
 * the user can retry.
 */
package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Confirms a pending change (a learner link, FROM 1, or a profile change, FROM 2) with the code
 * sent to the user. The extra "id" is the verification id the server returned (CALL_ID). On
 * success it returns RESULT_OK with the server's MESSAGE.
 */
@AndroidEntryPoint
public class OTPGeneralActivity extends Hilt_OTPGeneralActivity {
    /**
     * Source of the "SMS" value shown under the field and of the "CALL_ID" that replaces id after
     * a resend.
     */
    private SharedPreferencesManager spm;
    private AddLearnerViewModel model;
    private EditText otpEdit;
    private TextView otpMessage;
    /**
     * Verification id sent with every submit and resend; it is -1 when the caller gave no "id"
     * extra, and a successful resend replaces it.
     */
    private long id;
    /**
     * Only the value 2 picks the object-response call in sendOTP; any other value, including the
     * default 0, uses the array one.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_login);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.verification));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spm = SharedPreferencesManager.getInstance(this);
        model = ViewModelProviders.of(this).get(AddLearnerViewModel.class);

        from = getIntent().getIntExtra("FROM", 0);
        id = getIntent().getLongExtra("id", -1L);

        loader = findViewById(R.id.loader);
        otpEdit = findViewById(R.id.otp_edit_code);
        otpMessage = findViewById(R.id.otp_message);
        Button submitButton = findViewById(R.id.login_button);
        submitButton.setText(R.string.submit);
        // Runs before any resend, so it shows the number stored by whatever step led here.
        showSentTo();

        TextView troubleshoot = findViewById(R.id.link_text);
        troubleshoot.setText(Html.fromHtml(getString(R.string.otp_troubleshoot_steps)));
        troubleshoot.setMovementMethod(LinkMovementMethod.getInstance());
        troubleshoot.setLinkTextColor(ContextCompat.getColor(this, R.color.blue));

        otpEdit.requestFocus();
        // Starts disabled; the watcher below enables it once the trimmed text is non-empty, so "
        // " keeps it off while " 12" turns it on.
        submitButton.setEnabled(false);
        otpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitButton.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Trimming here matches the watcher's test, so the enabled button never sends leading or
        // trailing spaces.
        submitButton.setOnClickListener(v -> sendOTP(otpEdit.getText().toString().trim()));

        findViewById(R.id.resend_code).setOnClickListener(v -> {
            Toast.makeText(getApplicationContext(), getString(R.string.requesting_new_otp), Toast.LENGTH_SHORT).show();
            // Uses the current id, which may already be the one stored by an earlier resend.
            model.resendOTP(id, new NetworkResponse<Integer>() {
                @Override
                public void progress(boolean isLoading) {
                    if (isLoading) onLoadingStart();
                    else onLoadingStop();
                }

                @Override
                public void success(Integer code) {
                    Toast.makeText(OTPGeneralActivity.this, R.string.otp_resent, Toast.LENGTH_SHORT).show();
                    // The repository stores the new CALL_ID and SMS only after this callback
                    // returns, so they are read once it has.
                    otpEdit.post(() -> {
                        // Every later submit and resend uses this new id.
                        id = spm.getLong("CALL_ID");
                        showSentTo();
                    });
                }

                @Override
                public void failure(String... errors) {
                    Toast.makeText(OTPGeneralActivity.this, getString(R.string.service_failed), Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /**
     * Names the last four characters of the number the code went to, when the server gave one.
     */
    private void showSentTo() {
        // A null or short value clears the message instead of throwing from substring.
        String sms = spm.getString("SMS");
        // For a stored value of 10 characters, substring(6) keeps characters 7 to 10, appended to
        // the verification_send text; 3 characters or fewer give an empty message.
        otpMessage.setText(sms != null && sms.length() >= 4 ? getString(R.string.verification_send) + sms.substring(sms.length() - 4) : "");
    }

    private void sendOTP(String otp) {
        NetworkResponse<ServerResponse> response = new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean isLoading) {
                if (isLoading) onLoadingStart();
                else onLoadingStop();
            }

            @Override
            public void success(ServerResponse response) {
                // Only 200 counts as success; any other code in a delivered response falls through
                // to the dialog branch.
                if (response.getResponseCode() == 200) {
                    Intent data = new Intent();
                    data.putExtra("MESSAGE", response.getMessage());
                    // The caller reads "MESSAGE" from this intent together with RESULT_OK.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else if (!isDestroyed()) {
                    new AlertDialog.Builder(OTPGeneralActivity.this, R.style.AppCompatAlertDialogStyle)
                            .setMessage(response.getMessage() == null ? getString(R.string.unknown_error_occurred) : response.getMessage())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }

            @Override
            public void failure(String... errors) {
                Toast.makeText(OTPGeneralActivity.this, getString(R.string.service_failed), Toast.LENGTH_SHORT).show();
            }
        };

        // Both variants send the same request: profile changes (FROM 2) use the object one.
        if (from == 2) {
            model.sendOTPWithObjectResponse(id, otp, response);
        } else {
            model.sendOTPWithArrayResponse(id, otp, response);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
