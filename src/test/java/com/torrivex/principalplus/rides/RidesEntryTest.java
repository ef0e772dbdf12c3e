package com.torrivex.principalplus.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.d6RidesActivity;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import za.co.zenlarel.zenlarel.activities.LoginActivity;
import za.co.zenlarel.zenlarel.activities.LoginCheckActivity;
import za.co.zenlarel.zenlarel.activities.OTPActivity;
import za.co.zenlarel.zenlarel.activities.ProfileActivity;
import za.co.zenlarel.zenlarel.activities.ProfileSetupActivity;
import za.co.zenlarel.zenlarel.activities.SearchTripsActivity;
import za.co.zenlarel.zenlarel.models.ZenlarelConfig;
import za.co.zenlarel.zenlarel.sdk.Zenlarel;

/** The rides module opened from the app's rides screen: login by SMS code, profile, trip search. */
@RunWith(RobolectricTestRunner.class)
public class RidesEntryTest extends ServerTest {

    private Application app;

    /** The app user logs in against the stand-in server, then the app builds the module as its More tab does. */
    @Before
    public void logIntoApp() {
        app = RuntimeEnvironment.getApplication();
        // On a device Firebase's init provider sets up the default app (the module's analytics use it).
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("test").setProjectId("test").build());
        logInAsParent();
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(app);
        User user = new Gson().fromJson(spm.getString("USER"), User.class);
        new Zenlarel(app, new ZenlarelConfig(app.getString(R.string.zenlarel_client_id), app.getString(R.string.zenlarel_client_secret),
                user.getCell(), user.getFirstName(), user.getLastName(), user.getResidentialAddress(), null, null,
                String.valueOf(spm.getInt("APP_ID")), spm.getString("GCM"), user.getId()));
    }

    /** Taps "book a trip" on the app's rides screen and returns the LoginCheckActivity it opens. */
    private Activity bookTripFromRidesScreen() {
        d6RidesActivity rides = Robolectric.buildActivity(d6RidesActivity.class).setup().get();
        rides.findViewById(R.id.button_book_trip).performClick();
        Intent check = started(LoginCheckActivity.class);
        return Robolectric.buildActivity(LoginCheckActivity.class, check).setup().get();
    }

    /** Logs into the module by phone number and the given SMS code; returns the OTP screen. */
    private OTPActivity enterCode(Intent loginIntent, boolean wrongCode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((CountryCodePicker) login.findViewById(za.co.zenlarel.zenlarel.R.id.country_code_picker)).setCountryForNameCode("ZA");
        login.findViewById(za.co.zenlarel.zenlarel.R.id.button_login).performClick();
        Intent otpIntent = started(OTPActivity.class);
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        String code = server.lastOtp();
        ((CheckBox) otp.findViewById(za.co.zenlarel.zenlarel.R.id.checkbox_tcs)).setChecked(true);
        ((EditText) otp.findViewById(za.co.zenlarel.zenlarel.R.id.pin_view)).setText(wrongCode ? (code.equals("000000") ? "111111" : "000000") : code);
        otp.findViewById(za.co.zenlarel.zenlarel.R.id.button_continue).performClick();
        return otp;
    }

    /** For the other rides tests: the app user logs in against this server and the app builds the module. */
    static RidesEntryTest logIntoAppWith(com.torrivex.principalplus.standin.StandInServer server) {
        RidesEntryTest t = new RidesEntryTest();
        t.server = server;
        t.logIntoApp();
        return t;
    }

    /**
     * For the other rides tests: the app user logs into the module and completes her new profile; returns the trip
     * search asked for. As on a device, the code screen opens the profile set-up, and the login's result reaches the
     * module's first screen once that is done, which then opens the screen asked for.
     */
    static SearchTripsActivity openTripSearch(com.torrivex.principalplus.standin.StandInServer server) {
        RidesEntryTest t = logIntoAppWith(server);
        Activity check = t.bookTripFromRidesScreen();
        Intent loginIntent = started(LoginActivity.class);
        t.enterCode(loginIntent, false);
        Robolectric.buildActivity(ProfileSetupActivity.class, started(ProfileSetupActivity.class)).setup();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup().get();
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_first_name)).setText("Thandi");
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_last_name)).setText("Mokoena");
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_home_address)).setText("3 Oak Street, Cape Town");
        profile.findViewById(za.co.zenlarel.zenlarel.R.id.button_update).performClick();
        Robolectric.buildActivity(ProfileSetupActivity.class, started(ProfileSetupActivity.class).putExtra("BITMAP", new byte[] {1, 2, 3})).setup();
        idleUntil(() -> new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(t.app).getValueBoolean("USER_INFO_COMPLETED", false));
        shadowOf(check).receiveResult(loginIntent, Activity.RESULT_OK, null);
        return Robolectric.buildActivity(SearchTripsActivity.class, started(SearchTripsActivity.class)).setup().get();
    }

    @Test
    public void ridesScreenOpensTheModuleLogin() {
        bookTripFromRidesScreen();
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void smsCodeLogsInAndWrongCodeIsRefused() {
        bookTripFromRidesScreen();
        Intent loginIntent = started(LoginActivity.class);
        enterCode(loginIntent, true);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("", new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(app).getValueString("ACCESS_TOKEN"));

        OTPActivity otp = enterCode(loginIntent, false);
        Intent setup = started(ProfileSetupActivity.class);
        assertEquals("+27821234567", ((za.co.zenlarel.zenlarel.models.User) setup.getSerializableExtra("USER")).getPhoneNumber());
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
    }

    @Test
    public void profileSaveLinksTheAccountAndOpensTripSearch() {
        bookTripFromRidesScreen();
        enterCode(started(LoginActivity.class), false);
        started(ProfileSetupActivity.class);

        bookTripFromRidesScreen();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup().get();
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_first_name)).setText("Thandi");
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_last_name)).setText("Mokoena");
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_home_address)).setText("3 Oak Street, Cape Town");
        profile.findViewById(za.co.zenlarel.zenlarel.R.id.button_update).performClick();
        // The picture the user picked, as ProfileActivity passes it on.
        Intent setup = started(ProfileSetupActivity.class).putExtra("BITMAP", new byte[] {1, 2, 3});
        Robolectric.buildActivity(ProfileSetupActivity.class, setup).setup();

        android.app.Dialog covid = ShadowAlertDialog.getLatestAlertDialog();
        Activity search = Robolectric.buildActivity(SearchTripsActivity.class, started(SearchTripsActivity.class)).setup().get();
        idleUntil(() -> server.posted("zenlarel_links").contains("+27821234567"));
        assertTrue(new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(app).getValueBoolean("USER_INFO_COMPLETED", false));
        // The profile has the school as organisation, so no "no organisation" dialog blocks the search.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == covid && !search.isFinishing());
        // The home address came back with the profile, so a later edit is saved at once.
        idleUntil(() -> "3 Oak Street, Cape Town".equals(((EditText) search.findViewById(za.co.zenlarel.zenlarel.R.id.edit_home)).getText().toString()));
        ProfileActivity edit = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(za.co.zenlarel.zenlarel.R.id.edit_last_name)).setText("Dlamini");
        edit.findViewById(za.co.zenlarel.zenlarel.R.id.button_update).performClick();
        Robolectric.buildActivity(ProfileSetupActivity.class, started(ProfileSetupActivity.class)).setup();
        idleUntil(() -> new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(app).getValueString("USER").contains("Dlamini"));
    }
}
