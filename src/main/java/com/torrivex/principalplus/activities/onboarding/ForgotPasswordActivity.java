/*
 * Collects a phone number, country and delivery choice, and asks LoginViewModel to start password
 * recovery. Submit stays disabled until the number is non-empty and the spinner is off position 0.
 * The spinner listener and the text watcher repeat that check. The request's progress callbacks
 * drive the loader. A 200 response closes the screen, either at once or after the server's message
 * is dismissed.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.EmptyItemSpinnerAdapter;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.viewmodels.LoginViewModel;

public class ForgotPasswordActivity extends Hilt_ForgotPasswordActivity {

    private EditText cellNumEdit;
    private CountryCodePicker countryCodePicker;
    private Spinner sendViaSpinner;
    private Button submitButton;

    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        // setLanguage runs before super.attachBaseContext, so whatever it sets is in place before
        // the base context is attached.
        setLanguage("en");
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        final LoginViewModel model = ViewModelProviders.of(this).get(LoginViewModel.class);

        cellNumEdit = findViewById(R.id.cell_number_edit);
        sendViaSpinner = findViewById(R.id.send_via_spinner);
        countryCodePicker = findViewById(R.id.country_code_picker);
        submitButton = findViewById(R.id.submit_button);
        Button cancelButton = findViewById(R.id.cancel_button);
        // loader is inherited rather than declared here, and it is assigned before any submit can
        // reach onLoadingStart or onLoadingStop.
        loader = findViewById(R.id.loader);

        countryCodePicker.setCcpDialogShowTitle(false);
        submitButton.setEnabled(false);

        sendViaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The button needs both a non-empty number and a spinner position other than
                    // 0: "5551234" at position 2 enables it, and any text at position 0 disables
                    // it. The text watcher holds the same rule, so change both together.
                    if (cellNumEdit.getText().toString().equals("") || (sendViaSpinner.getSelectedItemPosition() == 0)) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cellNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // By onTextChanged the field already holds the new text, so deleting the last
                // digit yields "" and disables the button.
                if (cellNumEdit.getText().toString().equals("") || (sendViaSpinner.getSelectedItemPosition() == 0)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The listener is attached before the adapter, so the spinner's initial selection also
        // runs the enable check.
        EmptyItemSpinnerAdapter myEmpItemAdd = new EmptyItemSpinnerAdapter(getApplicationContext(), R.layout.list_item_spinner, getResources().getStringArray(R.array.send_via));
        sendViaSpinner.setAdapter(myEmpItemAdd);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader is shown before the request starts; progress then turns it on or off
                // as the view model reports.
                onLoadingStart();

                // Sends the picker's country name code and dialing code, the number as typed, and
                // the selected spinner label.
                model.recoverPassword(countryCodePicker.getSelectedCountryNameCode(), countryCodePicker.getSelectedCountryCode(), cellNumEdit.getText().toString(), sendViaSpinner.getSelectedItem().toString(), new NetworkResponse<ServerResponse>() {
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
                        // A non-empty message is shown in a dialog whatever the code. The screen
                        // closes only when OK is pressed and the code was 200; otherwise the form
                        // stays open.
                        if (data.getMessage() != null && !data.getMessage().equals("")) {
                            new AlertDialog.Builder(ForgotPasswordActivity.this, R.style.AppCompatAlertDialogStyle)
                                    .setMessage(data.getMessage())
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (data.getResponseCode() == 200) {
                                                finish();
                                            }
                                        }
                                    }).show();
                        } else {
                            // With no message, code 200 shows a toast and closes the screen; other
                            // codes show nothing.
                            if (data.getResponseCode() == 200) {
                                Toast.makeText(ForgotPasswordActivity.this, getString(R.string.request_sent_login), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(String... message) {
                        // The message strings are ignored, and the user sees one fixed text.
                        Toast.makeText(ForgotPasswordActivity.this, R.string.service_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        // Focus must be on the field first, since showSoftInput acts on the focused view;
        // SHOW_FORCED opens the keyboard at once.
        cellNumEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(cellNumEdit, InputMethodManager.SHOW_FORCED);
    }

}
