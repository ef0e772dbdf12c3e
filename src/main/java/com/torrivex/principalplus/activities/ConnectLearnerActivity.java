package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Connects a learner from the parent code and the learner number the school gave. The server
 * answers with a verification id (stored as CALL_ID), and the link is made once the code sent to
 * the parent is confirmed in OTPGeneralActivity. It then ends with result 1005.
 */
@AndroidEntryPoint
public class ConnectLearnerActivity extends Hilt_ConnectLearnerActivity {
    private static final int OTP_ACTIVITY = 1008;

    private SharedPreferencesManager spm;
    private EditText parentCodeEdit;
    private EditText learnerNumberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_learner);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.title_connect_learner_activity));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spm = SharedPreferencesManager.getInstance(this);
        final AddLearnerViewModel model = ViewModelProviders.of(this).get(AddLearnerViewModel.class);
        loader = findViewById(R.id.loader);
        parentCodeEdit = findViewById(R.id.parent_code_edit);
        learnerNumberEdit = findViewById(R.id.learner_number_edit);

        findViewById(R.id.connect_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parentCode = parentCodeEdit.getText().toString().trim();
                String learnerNumber = learnerNumberEdit.getText().toString().trim();
                if (parentCode.isEmpty() || learnerNumber.isEmpty()) {
                    Toast.makeText(ConnectLearnerActivity.this, getString(R.string.empty_fields), Toast.LENGTH_SHORT).show();
                    return;
                }

                model.addLearner(parentCode, learnerNumber, new NetworkResponse<ServerResponse>() {
                    @Override
                    public void progress(boolean inProgress) {
                        if (inProgress) onLoadingStart();
                        else onLoadingStop();
                    }

                    @Override
                    public void success(ServerResponse response) {
                        if (response.getResponseCode() == 200) {
                            // The repository has stored the verification id as CALL_ID.
                            Intent intent = new Intent(ConnectLearnerActivity.this, OTPGeneralActivity.class);
                            intent.putExtra("FROM", 1);
                            intent.putExtra("id", spm.getLong("CALL_ID"));
                            startActivityForResult(intent, OTP_ACTIVITY);
                        } else if (!isDestroyed()) {
                            new AlertDialog.Builder(ConnectLearnerActivity.this, R.style.AppCompatAlertDialogStyle)
                                    .setMessage(response.getMessage() == null || response.getMessage().isEmpty()
                                            ? getString(R.string.unknown_error_occurred) : response.getMessage())
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }
                    }

                    @Override
                    public void failure(String... errors) {
                        Toast.makeText(ConnectLearnerActivity.this, getString(R.string.service_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        showTip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OTP_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("learner", learnerNumberEdit.getText().toString());
            FirebaseAnalytics.getInstance(this).logEvent("connect_learner", bundle);

            String message = data != null ? data.getStringExtra("MESSAGE") : null;
            // The caller is told only after the user has seen the confirmation.
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setCancelable(false)
                    .setMessage(message == null || message.isEmpty() ? getString(R.string.learner_connected) : message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(1005);
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
