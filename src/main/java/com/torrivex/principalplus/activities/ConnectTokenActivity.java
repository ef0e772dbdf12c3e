/*
 * Lets the user type a connection token and submit it through AddLearnerViewModel, then acts on
 * the server's reply. A 200 reply logs a "connect_token" analytics event with the token, sets
 * result 1005 and closes the screen. Some 400 replies open IDRequiredDialog, and the ID number
 * entered there sends the same token again together with that ID, through connect once more. Any
 * other reply shows an error dialog, and a failed call shows a toast. onActivityResult treats an
 * OK result for request code 0 the same way as a successful connect.
 */
package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel;
import com.torrivex.principalplus.views.IDRequiredDialog;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ConnectTokenActivity extends Hilt_ConnectTokenActivity {
    private SharedPreferencesManager spm;
    private AddLearnerViewModel model;
    private EditText tokenEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_token);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.title_connect_token_activity));
        spm = SharedPreferencesManager.getInstance(ConnectTokenActivity.this);
        model = ViewModelProviders.of(ConnectTokenActivity.this).get(AddLearnerViewModel.class);
        loader = findViewById(R.id.loader);
        tokenEdit = findViewById(R.id.token_edit);
        findViewById(R.id.connect_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read from the field when the button is pressed and is sent as
                // typed, without trimming.
                connect(new ChildRepository.ConnectTokenObject(tokenEdit.getText().toString()), null);
            }
        });
        showTip();
    }

    /**
     * Loading UI follows the progress callback, and the reply code picks one of the branches
     * below. It is re-entered from the ID dialogs, so one token can go through several rounds
     * until the server accepts it or returns another error.
     */
    private void connect(Object object, String message) {
        model.connectToken(object, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean inProgress) {
                if (inProgress) onLoadingStart();
                else onLoadingStop();
            }

            @Override
            public void success(ServerResponse response) {
                if (response.getResponseCode() == 200) {
                    Bundle bundle = new Bundle();
                    // The field is read again here, so the logged token is whatever the field
                    // holds when the reply arrives.
                    bundle.putString("token", tokenEdit.getText().toString());
                    FirebaseAnalytics.getInstance(ConnectTokenActivity.this).logEvent("connect_token", bundle);
                    setResult(1005);
                    ConnectTokenActivity.this.finish();
                } else if (response.getResponseCode() == 400 && response.getMessage().equals("id_number is required")) {
                    new IDRequiredDialog(getLayoutInflater(), ConnectTokenActivity.this).showDialog(new IDRequiredDialog.OnSubmitListener() {
                        @Override
                        public void onClick(String idNumber) {
                            // The resubmission pairs the current token text with the ID entered in
                            // the dialog, using the with-ID request object in place of the
                            // token-only one.
                            connect(new ChildRepository.ConnectTokenWithIDObject(tokenEdit.getText().toString(), idNumber), null);
                        }
                    });
                } else if (response.getResponseCode() == 400 && response.getError().equals("duplicate_id_number")) {
                    new IDRequiredDialog(getLayoutInflater(), ConnectTokenActivity.this).showDialog(new IDRequiredDialog.OnSubmitListener() {
                        @Override
                        public void onClick(String idNumber) {
                            // The server's message is passed on with the retry and is also handed
                            // to the dialog, so the user sees why the previous ID was refused.
                            connect(new ChildRepository.ConnectTokenWithIDObject(tokenEdit.getText().toString(), idNumber), response.getMessage());
                        }
                    }, null, response.getMessage());
                } else if (response.getResponseCode() == 400 && response.getError().equals("incorrect_rsaid")) {
                    new IDRequiredDialog(getLayoutInflater(), ConnectTokenActivity.this).showDialog(new IDRequiredDialog.OnSubmitListener() {
                        @Override
                        public void onClick(String idNumber) {
                            connect(new ChildRepository.ConnectTokenWithIDObject(tokenEdit.getText().toString(), idNumber), response.getMessage());
                        }
                    }, null, response.getMessage());
                } else {
                    // The dialog cannot be cancelled, so its OK button, which ends the loading
                    // state, is the only way to close it.
                    new AlertDialog.Builder(ConnectTokenActivity.this, R.style.AppCompatAlertDialogStyle).setTitle(getString(R.string.token_error)).setMessage(response.getMessage()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onLoadingStop();
                        }
                    }).setCancelable(false).show();
                }
            }

            @Override
            public void failure(String... projections) {
                Toast.makeText(ConnectTokenActivity.this, getString(R.string.service_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This mirrors the 200 branch of connect: it logs the same event and returns the same
        // result code 1005 to the caller.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("token", tokenEdit.getText().toString());
            FirebaseAnalytics.getInstance(ConnectTokenActivity.this).logEvent("connect_token", bundle);
            setResult(1005);
            ConnectTokenActivity.this.finish();
        }
    }
}
