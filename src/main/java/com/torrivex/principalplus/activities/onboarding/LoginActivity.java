/*
 * Runs the phone-number login screen and decides where a launch goes next. On start, a stored
 * access token leads to a user fetch and then the main or subscription screen, refreshing the
 * token first when its stored expiry has passed. Without a token, or when a refresh fails, the
 * screen may show the walkthrough. Otherwise the user enters a number, and the server's reply
 * routes them through the OTP and password screens. Each of those screens reports back through
 * onActivityResult under one of the request codes declared here, and every completed path ends in
 * doUserCall followed by proceedToMainScreen.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.SubscriptionRegistrationActivity;
import com.torrivex.principalplus.activities.WalkThroughActivity;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.responseObjects.LoginMobileResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.AppRegisterIDService;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.LocaleHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.utils.StagingHelper;
import com.torrivex.principalplus.viewmodels.LoginViewModel;
import com.torrivex.principalplus.viewmodels.MainViewModel;
import com.zoho.livechat.android.ZohoLiveChat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class LoginActivity extends Hilt_LoginActivity {

    /**
     * Request codes passed to startActivityForResult, and matched again in onActivityResult to
     * tell which child screen returned.
     */
    public static final int OTP_ACTIVITY = 0;
    public static final int PASSWORD_EXISTING_ACTIVITY = 1;
    public static final int PASSWORD_NEW_ACTIVITY = 2;
    public static final int SIMPLE_PROFILE_ACTIVITY = 3;
    public static final int LINKED_ACTIVITY = 4;

    /**
     * Bundle key set to true in every bundle that doUserCall forwards to the next screen.
     */
    public static final String MAKE_USER_CALL = "MAKE_USER_CALL";
    public static final String LAUNCH_FORGOT_PASSWORD = "LAUNCH_FORGOT_PASSWORD";
    public static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";

    private SharedPreferencesManager spm;

    /**
     * Assigned from ViewModelProvider both in the refresh path and on each login-button tap, so
     * both paths share the activity-scoped LoginViewModel instance.
     */
    private LoginViewModel model;

    // UI
    private EditText usernameEdit;
    private Button nextButton;
    private CountryCodePicker countryCodePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleHelper.setLocale(this, "en");

        spm = SharedPreferencesManager.getInstance(this);
        setContentView(R.layout.activity_login);

        loader = findViewById(R.id.loader);

        View loading = findViewById(R.id.loading_screen);
        // The loading screen starts visible and is hidden only on the branches that stay on this
        // screen; branches that move on leave it shown.
        loading.setVisibility(View.VISIBLE);

        // With a stored access token, make a user call (refreshing the token first if needed).
        if (!spm.getString("ACCESS_TOKEN").equals("")) {
            // Refresh the token if it has expired.
            Calendar calendar = Calendar.getInstance();
            // expiryTime defaults to now, so if EXPIRES_AT fails to parse the check "expiryTime <
            // now" is false and no refresh is attempted.
            long now = calendar.getTimeInMillis();
            long expiryTime = now;

            try {
                String dateString = spm.getString("EXPIRES_AT");

                // The stored expiry is read as UTC ISO-8601 with a literal Z; for example
                // "2030-01-01T00:00:00Z" parses to that instant in GMT milliseconds.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                expiryTime = inputFormat.parse(dateString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            boolean shouldRefresh = false;

            if (expiryTime < now) {
                shouldRefresh = true;
            }

            if (shouldRefresh) {
                onLoadingStart();

                model = new ViewModelProvider(this).get(LoginViewModel.class);

                model.loginRefresh(getApplication(), spm.getString("REFRESH_TOKEN")).observe(this, new Observer<ServerResponse>() {
                    @Override
                    public void onChanged(ServerResponse response) {
                        // The observed response may fire while still loading; only the settled,
                        // non-null response is acted on.
                        if (response != null && !response.isLoading()) {
                            onLoadingStop();

                            // A 200 from the refresh continues as if the token had been valid; any
                            // other code clears the access token and staging flag, so the next
                            // launch takes the no-token branch.
                            if (response.getResponseCode() == 200) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(MAKE_USER_CALL, true);
                                doUserCall(bundle, true);
                            } else {
                                // If the refresh failed, we log out.
                                spm.set("IS_STAGING", false);
                                spm.set("ACCESS_TOKEN", "");
                                findViewById(R.id.loading_screen).setVisibility(View.GONE);
                                proceedToWalkThrough();
                            }
                        }
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean(MAKE_USER_CALL, true);
                // Token present and not expired: skip the refresh and fetch the user directly,
                // with fromStart true so push registration also runs.
                doUserCall(bundle, true);
            }
        } else {
            findViewById(R.id.loading_screen).setVisibility(View.GONE);

            onLoadingStop();

            // Reset the staging flag.
            spm.set("IS_STAGING", false);

            proceedToWalkThrough();
        }

        // Set the click listener to launch Zoho.
        findViewById(R.id.help_button).setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Login");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Help");

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(LoginActivity.this);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            ZohoLiveChat.Chat.show();
        });

        // If we haven't already, create a UUID
        if (spm.getString("APP_UUID").equals("")) {
            UUID uuid = UUID.randomUUID();
            // Only the low 64 bits of a random UUID are kept, stored as a signed decimal string,
            // and only on first run, so the value persists across launches.
            spm.set("APP_UUID", String.valueOf(uuid.getLeastSignificantBits()));
        }

        // Request an ad for loading
        AdHelper.requestLoadingAd(this);

        // Button that switches between staging and demo mode
        View view = findViewById(R.id.staging_button);
        // Switching between staging and demo mode requests a fresh loading ad in either direction.
        view.setOnClickListener(
                new StagingHelper().getOnClickListener(this, (TextView)findViewById(R.id.mode_text), new StagingHelper.OnModeChangeListener() {
                    @Override
                    public void onStaging() {
                        AdHelper.requestLoadingAd(LoginActivity.this);
                    }

                    @Override
                    public void onDemo() {
                        AdHelper.requestLoadingAd(LoginActivity.this);
                    }
                })
        );

        TextView textView = findViewById(R.id.link_text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(ContextCompat.getColor(this, R.color.white));

        usernameEdit = findViewById(R.id.username_edit);
        nextButton = findViewById(R.id.login_button);
        countryCodePicker = findViewById(R.id.country_code_picker);

        // Ensure that the dialog title is not shown when the country picker is opened.
        countryCodePicker.setCcpDialogShowTitle(false);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model = new ViewModelProvider(LoginActivity.this).get(LoginViewModel.class);
                // Sends the picker's ISO country code, its dialing code and the raw typed number;
                // validation of the number is left to the view model and server.
                model.loginMobile(countryCodePicker.getSelectedCountryNameCode(), countryCodePicker.getSelectedCountryCode(), usernameEdit.getText().toString(), new NetworkResponse<LoginMobileResponse>() {
                    @Override
                    public void progress(boolean isLoading) {
                        if (isLoading) { onLoadingStart(); } else { onLoadingStop(); }
                    }

                    @Override
                    public void success(LoginMobileResponse response) {
                        // The server signals a known number with a user ID; "0" is mapped to null,
                        // which sends the user to create a new password rather than enter an
                        // existing one.
                        if (response.getUserId() != null) {
                            // A user ID was returned - go to the password screen
                            proceedToPassword((response.getUserId().equals("0") ? null : response.getUserId()), null);
                        } else {
                            // No user ID - go to the OTP screen
                            proceedToOTP(response.getOtpId());
                        }
                    }

                    @Override
                    public void failure(String... message) {
                        // Skips UI work if the activity was destroyed while the request was in
                        // flight.
                        if (!isDestroyed()) {
                            // Only the second message entry is shown in a dialog; with fewer than
                            // two entries a generic toast is shown instead.
                            if (message != null && message.length > 1) {
                                AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this, R.style.AppCompatAlertDialogStyle)
                                        .setMessage(message[1])
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The OTP screen returns USER_ID and OTP_ID, which onActivityResult feeds back into
     * proceedToPassword.
     */
    private void proceedToOTP(String otpId) {
        Intent intent = new Intent(LoginActivity.this, OTPLoginActivity.class);
        intent.putExtra("OTP_ID", otpId);
        startActivityForResult(intent, OTP_ACTIVITY);
    }

    private void proceedToPassword(String userId, String otpId) {
        // A null userId (from "0" or absent) opens the new-password screen; any other value opens
        // the existing-password screen. Both receive the same extras, so USER_ID may be null and
        // OTP_ID is null when coming straight from the phone step.
        if (userId == null) {
            Intent intent = new Intent(LoginActivity.this, PasswordNewActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("OTP_ID", otpId);
            startActivityForResult(intent, PASSWORD_NEW_ACTIVITY);
        } else {
            Intent intent = new Intent(LoginActivity.this, PasswordExistingActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("OTP_ID", otpId);
            startActivityForResult(intent, PASSWORD_EXISTING_ACTIVITY);
        }
    }

    private void proceedToMainScreen(Bundle bundle, boolean fromStart) {
        // Push-token registration runs only on paths where fromStart is true, which are the
        // token-on-launch, refresh and existing-password paths; the profile-setup and linked paths
        // pass false.
        if (fromStart) { doInstallation(); }

        // Go to the main screen once a subscription has been selected, otherwise to subscription registration.
        Intent intent;
        // Users who have selected a subscription go to MainActivity; others go to
        // SubscriptionRegistrationActivity. Both receive the forwarded bundle.
        if (spm.getBoolean("SELECTED_SUBSCRIPTION")) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(getApplicationContext(), SubscriptionRegistrationActivity.class);
        }

        intent.putExtras(bundle);
        startActivity(intent);

        // Finishing removes the login screen, so back from the next screen does not return here.
        finish();
    }

    private void doUserCall(Bundle bundle, boolean fromStart) {
        MainViewModel model = new ViewModelProvider(LoginActivity.this).get(MainViewModel.class);
        // Both success and failure end in proceedToMainScreen, so a failed user fetch does not
        // block navigation.
        model.getUser(new NetworkResponse<Void>() {
            @Override
            public void progress(boolean isLoading) {
                if (isLoading) { onLoadingStart(); } else { onLoadingStop(); }
            }

            @Override
            public void success(Void object) {
                // mark the subscription as selected if the user has a paid plan
                if(new Gson().fromJson(spm.getString("USER"), User.class).getPaidPlanId() != 0L){
                    spm.set("SELECTED_SUBSCRIPTION", true);
                }

                proceedToMainScreen(bundle, fromStart);
            }

            @Override
            public void failure(String... message) {
                proceedToMainScreen(bundle, fromStart);
            }
        });
        // Called right after the user request is issued, not after it completes.
        model.checkTempAds();
    }

    private void doInstallation() {
        // Registration is skipped entirely when checkPlayServices returns false.
        if (checkPlayServices()) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();

                            // The service is started only when the FCM token differs from the one
                            // stored under "GCM", so an unchanged token causes no re-registration.
                            if (token != null && !token.equals(spm.getString("GCM"))) {
                                spm.set("GCM", token);
                                Intent appRegisterIDIntent = new Intent(LoginActivity.this, AppRegisterIDService.class);

                                // From API 26 a background-started service must be launched with
                                // startForegroundService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(appRegisterIDIntent);
                                } else {
                                    startService(appRegisterIDIntent);
                                }
                            }
                        }
                    });
        }
    }

    private void proceedToWalkThrough() {
        // The walkthrough is shown only if it hasn't been seen and the activity wasn't opened with
        // ORIGIN "FROM_LOGOUT"; this activity is not finished, so returning from the walkthrough
        // lands back here.
        if (!spm.getBoolean("SEEN_WALK_THROUGH") && !(getIntent().getStringExtra("ORIGIN") != null && getIntent().getStringExtra("ORIGIN").equals("FROM_LOGOUT"))) {
            Intent walkThrough = new Intent(getApplicationContext(), WalkThroughActivity.class);
            startActivity(walkThrough);
        } else {
            onLoadingStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case OTP_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // A USER_ID of "0" from the OTP screen maps to null, giving the new-password
                    // screen, and the verified OTP_ID is passed on with it.
                    proceedToPassword((data.getStringExtra("USER_ID").equals("0") ? null : data.getStringExtra("USER_ID")), data.getStringExtra("OTP_ID"));
                }
                break;
            case PASSWORD_EXISTING_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(MAKE_USER_CALL, true);
                    // An existing-password login passes fromStart true, so push registration also
                    // runs.
                    doUserCall(bundle, true);
                }
                break;
            case PASSWORD_NEW_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // After a new password is set, COMMUNITIES_FOUND chooses between the linked
                    // screen and simple profile setup.
                    if (data.getBooleanExtra("COMMUNITIES_FOUND", false)) {
                        Intent intent = new Intent(getApplicationContext(), LinkedActivity.class);
                        startActivityForResult(intent, LINKED_ACTIVITY);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SimpleProfileSetupActivity.class);
                        startActivityForResult(intent, SIMPLE_PROFILE_ACTIVITY);
                    }
                }
                break;
            case SIMPLE_PROFILE_ACTIVITY:
                // fallthrough
            case LINKED_ACTIVITY:
                // Unlike the other cases, these two run the user call whatever the result code,
                // with fromStart false.
                Bundle bundle = new Bundle();
                bundle.putBoolean(MAKE_USER_CALL, true);
                doUserCall(bundle, false);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language is always "en" here, matching the LocaleHelper call in onCreate.
        String language = "en";
        setLanguage(language);
        super.attachBaseContext(newBase);
    }
}
