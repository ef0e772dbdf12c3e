/*
 * Registers an account from a token number and a new password. The form is checked locally first,
 * then the token, password and stored device id are sent through the login view model, and the
 * reply picks the next step. Some 400 replies open an ID-number dialog whose submit sends the same
 * fields again with an ID number added, going back through sendRegistration. A reply with no error
 * shows where a verification code went and, once confirmed, opens OTPLoginActivity for a result;
 * RESULT_OK from it closes this screen. Password hints are fetched on creation and shown above the
 * form when the service returns one.
 */
package com.torrivex.principalplus.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.onboarding.OTPLoginActivity;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.LocaleHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.utils.Validation;
import com.torrivex.principalplus.viewmodels.LoginViewModel;
import com.torrivex.principalplus.views.IDRequiredDialog;
import com.zoho.livechat.android.ZohoLiveChat;

public class RegisterTokenActivity extends Hilt_RegisterTokenActivity {

    private SharedPreferencesManager spm;
    private EditText tokenNumberEdit;
    private EditText setPasswordEdit;
    private EditText confirmPassword;
    private LoginViewModel model;
    private AppCompatCheckBox tcs;
    private View registerButton;
    /**
     * Phone number from the latest reply without an error; kept in a field so the OK handler of
     * the verification dialog can hand it to the OTP screen.
     */
    private String sms;
    private View passwordHelpButton;
    private View passwordHintContainer;
    private TextView passwordHintHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_token);
        // The view model is scoped to this activity; both the password-hint request and every
        // registration attempt go through it.
        model = ViewModelProviders.of(this).get(LoginViewModel.class);
        spm = SharedPreferencesManager.getInstance(getApplicationContext());

        tokenNumberEdit = findViewById(R.id.token_number);
        setPasswordEdit = findViewById(R.id.set_password_edit);
        confirmPassword = findViewById(R.id.confirm_password_edit);
        TextView termsAndConditions = findViewById(R.id.terms_conditions_button);
        Button cancel = findViewById(R.id.cancel_button);
        registerButton = findViewById(R.id.register_button);
        loader = findViewById(R.id.loader);
        passwordHintContainer = findViewById(R.id.password_hint_container);
        passwordHintHeading = findViewById(R.id.password_hint_heading);
        passwordHelpButton = findViewById(R.id.password_help_button);

        tcs = findViewById(R.id.tcs_checkbox);

        // Register starts disabled and follows the terms checkbox both ways, so unticking the box
        // disables it again before any validation runs.
        registerButton.setEnabled(false);
        tcs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                registerButton.setEnabled(isChecked);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterTokenActivity.this.finish();
            }
        });

        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms screen is started on top of this one, so coming back keeps the typed
                // fields and the checkbox state.
                Intent tcsIntent = new Intent(getApplicationContext(), TermsAndConditionsActivity.class);
                startActivity(tcsIntent);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (validate()) {
                        RegistrationHolder holder = new RegistrationHolder();
                        holder.setToken(tokenNumberEdit.getText().toString());
                        holder.setPassword(setPasswordEdit.getText().toString());
                        // The device id is read from shared preferences under "APP_UUID"; the
                        // ID-number resends read the same key, so every attempt carries the same
                        // id.
                        holder.setDeviceId(spm.getString("APP_UUID"));
                        sendRegistration(holder);
                    }
            }
        });

        findViewById(R.id.help_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZohoLiveChat.Chat.show();
            }
        });

        // Runs once per onCreate; its progress callbacks drive the same loader start and stop as
        // registration does.
        model.getPasswordRequirements(new NetworkResponse<LoginRepository.PasswordHintResponse>() {
            @Override
            public void progress(boolean loading) {
                if(loading){
                    onLoadingStart();
                }else{
                    onLoadingStop();
                }
            }

            @Override
            public void success(LoginRepository.PasswordHintResponse data) {
                // A non-empty hint shows the container with the hint as its heading, and only then
                // is the help button wired to show the longer detail text. Otherwise the container
                // is hidden, and a non-empty error from the service is shown in a dialog; a null
                // reply or an empty error just hides it.
                if(data != null && data.hint != null && !data.hint.equals("")){
                    passwordHintContainer.setVisibility(View.VISIBLE);
                    passwordHintHeading.setText(data.hint);
                    passwordHelpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(RegisterTokenActivity.this, R.style.AppCompatAlertDialogStyle)
                                    .setCancelable(false)
                                    .setMessage(data.detail)
                                    .setPositiveButton(getString(R.string.ok), null)
                                    .show();
                        }
                    });
                }else{
                    passwordHintContainer.setVisibility(View.GONE);
                    if(data != null && data.error != null && !data.error.equals("")){
                        new AlertDialog.Builder(RegisterTokenActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setCancelable(false)
                                .setMessage(data.error)
                                .setPositiveButton(getString(R.string.ok), null)
                                .show();
                    }
                }
            }

            @Override
            public void failure(String... error) {
                // A failed hint request hides the hint area and shows no message, so the form is
                // still usable.
                passwordHintContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows a dialog and returns false on the first failed check. Any empty field gives the
     * required-fields message before the passwords are compared. The comparison uses
     * String.equals, so "abc" and "abc " count as different.
     */
    private boolean validate() {
        Validation validation = new Validation();

        if(validation.isEmpty(tokenNumberEdit.getText().toString()) ||
                validation.isEmpty(setPasswordEdit.getText().toString()) ||
                validation.isEmpty(confirmPassword.getText().toString())) {

            showRegisterDialog(this.getString(R.string.required_fields_login));
            return false;
        }

        if(!setPasswordEdit.getText().toString().equals(confirmPassword.getText().toString())) {
            showRegisterDialog(this.getString(R.string.valid_password_login));
            return false;
        }

        return true;
    }

    /**
     * Takes Object so either holder type can be sent; it is passed to the view model unchanged,
     * and the ID-number dialogs call this method again.
     */
    private void sendRegistration(Object holder){

        model.registerToken(holder, new NetworkResponse<LoginRepository.RegisterResponse>() {
            @Override
            public void progress(boolean loading) {
                if(loading){
                    onLoadingStart();
                }else{
                    onLoadingStop();
                }
            }

            @Override
            public void success(LoginRepository.RegisterResponse data) {
                // A null reply only shows a toast; a reply with an error is matched by code and
                // text; any other reply counts as sent and moves on to verification.
                if(data != null){
                    if(data.getError() != null) {
                        // The first case matches the error message text, the next two match the
                        // error code. Each opens the ID dialog and resends the same fields with
                        // the typed ID, so the user can keep trying until the server accepts.
                        if(data.getCode() == 400 && data.getErrorMessage().equals("id_number is required")){

                            IDRequiredDialog idRequiredDialog = new IDRequiredDialog(getLayoutInflater(), RegisterTokenActivity.this);
                            idRequiredDialog.showDialog(new IDRequiredDialog.OnSubmitListener() {
                                @Override
                                public void onClick(String id) {
                                    RegistrationHolderWithId holder = new RegistrationHolderWithId();
                                    holder.setToken(tokenNumberEdit.getText().toString());
                                    holder.setPassword(setPasswordEdit.getText().toString());
                                    holder.setDeviceId(spm.getString("APP_UUID"));
                                    holder.setIdNumber(id);
                                    sendRegistration(holder);
                                }
                            });

                        }else if(data.getCode() == 400 && data.getError().equals("duplicate_id_number")){

                            // Unlike the first case, the server's error message is passed to the
                            // dialog, with null as the third argument.
                            IDRequiredDialog idRequiredDialog = new IDRequiredDialog(getLayoutInflater(), RegisterTokenActivity.this);
                            idRequiredDialog.showDialog(new IDRequiredDialog.OnSubmitListener() {
                                @Override
                                public void onClick(String id) {
                                    RegistrationHolderWithId holder = new RegistrationHolderWithId();
                                    holder.setToken(tokenNumberEdit.getText().toString());
                                    holder.setPassword(setPasswordEdit.getText().toString());
                                    holder.setDeviceId(spm.getString("APP_UUID"));
                                    holder.setIdNumber(id);
                                    sendRegistration(holder);
                                }
                            }, null, data.getErrorMessage());

                        }else if(data.getCode() == 400 && data.getError().equals("incorrect_rsaid")){

                            IDRequiredDialog idRequiredDialog = new IDRequiredDialog(getLayoutInflater(), RegisterTokenActivity.this);
                            idRequiredDialog.showDialog(new IDRequiredDialog.OnSubmitListener() {
                                @Override
                                public void onClick(String id) {
                                    RegistrationHolderWithId holder = new RegistrationHolderWithId();
                                    holder.setToken(tokenNumberEdit.getText().toString());
                                    holder.setPassword(setPasswordEdit.getText().toString());
                                    holder.setDeviceId(spm.getString("APP_UUID"));
                                    holder.setIdNumber(id);
                                    sendRegistration(holder);
                                }
                            }, null, data.getErrorMessage());

                        }else{
                            // Any other error, including codes other than 400, shows the server's
                            // message in the register dialog.
                            showRegisterDialog(data.getErrorMessage());
                        }
                    } else {
                        // No error means a verification code was sent; the reply's sms value is
                        // the number it went to.
                        sms = data.getSms();

                        // Shows only the last four digits of the number the code was sent to
                        String sms_nbr = "";
                        // For example, an sms of "5550001234" shows the verification_send text
                        // followed by "1234". An empty value leaves the message blank, but the
                        // dialog is still shown.
                        if(!sms.equals("")) {
                            sms_nbr = getString(R.string.verification_send) + sms.substring(sms.length() - 4);
                        }

                        new AlertDialog.Builder(RegisterTokenActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setTitle(R.string.verification)
                                .setMessage(sms_nbr)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The OTP screen gets the call id as "id", the number as
                                        // both "username" and "sms", and an empty password.
                                        // Request code 0 matches the check in onActivityResult.
                                        Intent intent = new Intent(getApplicationContext(), OTPLoginActivity.class);
                                        intent.putExtra("id", data.getCallId());
                                        intent.putExtra("username", data.getSms());
                                        intent.putExtra("password", "");
                                        intent.putExtra("sms", sms);
                                        startActivityForResult(intent, 0);
                                        // The loader is cleared here, as the OTP screen is opened.
                                        onLoadingStop();
                                    }
                                })
                                .show();

                    }
                }else{
                    Toast.makeText(RegisterTokenActivity.this, "Registration failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String... error) {
                // Any transport failure shows the same generic toast, and the error strings are
                // not used.
                Toast.makeText(RegisterTokenActivity.this, R.string.service_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the OTP screen, is handled. RESULT_OK finishes this activity; any
        // other result, such as backing out, shows a toast and keeps the form for another try.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                onLoadingStop();
                finish();
            } else {
                Toast.makeText(this, "Registration Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared by validation and server errors. The dialog can't be cancelled, so the user must
     * press OK, which also stops the loader.
     */
    private void showRegisterDialog(final String msg) {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.register))
                .setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onLoadingStop();
                    }
                }).setCancelable(false)
                .show();
    }

    /**
     * Request body for the first attempt. With Gson, deviceId is written under the name device_id,
     * while token and password keep their field names.
     */
    public class RegistrationHolder {

        private String token;
        @SerializedName("device_id")
        private String deviceId;
        private String password;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

    }

    /**
     * Built only from an ID dialog's submit; adds the typed ID under id_number on top of the base
     * fields.
     */
    public class RegistrationHolderWithId extends RegistrationHolder {

        @SerializedName("id_number")
        private String idNumber;


        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }
    }

    /**
     * The base context is replaced with one that LocaleHelper sets to "en" before the activity
     * uses it, so the locale chosen here applies to this screen's resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase, "en"));
    }
}
