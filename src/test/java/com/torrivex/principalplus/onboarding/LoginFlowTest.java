/*
 * Drives the app's onboarding screens under Robolectric against a test server, ending on the main
 * screen. Each test builds the first screen, types a phone number and then steps through the OTP,
 * password, registration, plan or maintenance screens; each child screen is built from the intent
 * its parent started, and the child's result is handed back to the parent by hand. The app's
 * shared preferences carry the access token and flags from screen to screen, and from one login to
 * the next within a test. The helpers must be called in the order the app starts screens, because
 * looking up a started intent removes it from Robolectric's queue.
 */
package com.torrivex.principalplus.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.MaintenanceMessageActivity;
import com.torrivex.principalplus.activities.SubscriptionRegistrationActivity;
import com.torrivex.principalplus.activities.TermsAndConditionsActivity;
import com.torrivex.principalplus.activities.onboarding.ForgotPasswordActivity;
import com.torrivex.principalplus.activities.onboarding.LoginActivity;
import com.torrivex.principalplus.activities.onboarding.OTPLoginActivity;
import com.torrivex.principalplus.activities.onboarding.PasswordExistingActivity;
import com.torrivex.principalplus.activities.onboarding.PasswordNewActivity;
import com.torrivex.principalplus.activities.onboarding.SimpleProfileSetupActivity;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's login and registration paths against the stand-in backend, ending on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends ServerTest {

    /**
     * The app's preferences singleton. Tests read it to check the stored token and staging flag,
     * and write it to set up a starting state such as an old token or a past expiry.
     */
    private SharedPreferencesManager spm;

    @Before
    public void seenWalkThrough() {
        // Runs before each test, so every screen the test builds already sees this flag set to
        // true.
        spm = SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        spm.set("SEEN_WALK_THROUGH", true);
    }

    /** Builds the next screen of this type started; the screens already driven on the way are skipped. */
    private static <T extends Activity> T next(Class<T> type) {
        // setup() takes the screen through create, start and resume. Building it from the intent
        // that was actually started gives it the extras its parent added.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The next screen of this type started for a result; Robolectric keeps one list, so others (of earlier screens) are skipped. */
    private static Intent forResult(Activity from, Class<?> type) {
        // A one-element array, because a lambda may only capture effectively final locals but
        // still needs to hand the found intent back.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each call pops one entry from the shadow's list. Entries for other screen types are
            // dropped, not put back, so a later lookup for one of them would not find it.
            ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent().getClassName().equals(type.getName())) found[0] = started.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the finished child's result back to the parent that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // Waits for finish(), so the result code and result intent have been set before they are
        // read.
        idleUntil(child::isFinishing);
        // The child's own intent tells the parent's shadow which started request this result
        // answers, so the child must have been built from the intent its parent started.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private LoginActivity enterNumber(String number) {
        // Built with no intent, as the launcher opens it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The picker is left as it opens: South Africa.
        type(login, R.id.username_edit, number);
        // What the click leads to (OTP, password or maintenance screen) depends on the server's
        // answer; callers pick that screen up afterwards with forResult or next.
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private OTPLoginActivity otp(LoginActivity login, String code) {
        Intent intent = forResult(login, OTPLoginActivity.class);
        OTPLoginActivity otp = Robolectric.buildActivity(OTPLoginActivity.class, intent).setup().get();
        // With null the code the server last issued is typed; any other code is typed as given,
        // which is how a wrong code is entered.
        type(otp, R.id.otp_edit_code, code != null ? code : server.lastOtp());
        otp.findViewById(R.id.login_button).performClick();
        return otp;
    }

    /** The first login picks the free plan, then the main screen shows its four tabs. */
    private void freePlanThenMain(LoginActivity login) {
        SubscriptionRegistrationActivity plans = next(SubscriptionRegistrationActivity.class);
        RecyclerView list = plans.findViewById(R.id.subscription_list);
        // The plan list loads asynchronously; this waits until at least one row is there before
        // row 0 is clicked.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        laidOutRow(list, 0).findViewById(R.id.card).performClick();
        // button1 is the positive button of the confirmation dialog that the plan click opens.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertMain(next(MainActivity.class));
    }

    private static void assertMain(MainActivity main) {
        BottomNavigationView nav = main.findViewById(R.id.nav_main);
        // The menu must hold exactly four tabs.
        assertEquals(4, nav.getMenu().size());
        // The events tab is left out: its list formats dates with the pattern letter 'c', which
        // Android's formatter knows and the host JVM's doesn't.
        for (int i : new int[] {0, 2, 3}) {
            nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            // Idling the main looper lets the fragment transaction started by the selection commit
            // before the fragment is looked up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Tabs are looked up by a tag built from the menu item id: an item id of 42, for
            // example, gives "TAB_42".
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("TAB_" + nav.getMenu().getItem(i).getItemId());
            assertNotNull(tab);
            assertEquals(true, tab.isAdded() && tab.isVisible());
        }
    }

    private PasswordExistingActivity password(LoginActivity login, String password) {
        Intent intent = forResult(login, PasswordExistingActivity.class);
        PasswordExistingActivity screen = Robolectric.buildActivity(PasswordExistingActivity.class, intent).setup().get();
        type(screen, R.id.password_edit, password);
        screen.findViewById(R.id.next_button).performClick();
        return screen;
    }

    @Test
    public void mobileThenOtpThenPasswordOpensMain() {
        loginByOtp();
        // After the full OTP login the stored access token must be non-empty.
        assertFalse(spm.getString("ACCESS_TOKEN").isEmpty());
    }

    /**
     * The order matters: the OTP screen's result must reach the login screen before the password
     * screen is looked for, because login starts the password screen only after that result.
     */
    private void loginByOtp() {
        LoginActivity login = enterNumber("0821234567");
        OTPLoginActivity otp = otp(login, null);
        returnTo(login, otp);
        returnTo(login, password(login, "Secret123"));
        freePlanThenMain(login);
    }

    /** A device that passed the OTP once goes from the number straight to the password. */
    @Test
    public void knownDeviceLogsInByPassword() {
        loginByOtp();
        // Clearing only the token forces a new login while the other stored state stays, so this
        // second login asks for no OTP and no plan.
        spm.set("ACCESS_TOKEN", "");
        LoginActivity login = enterNumber("0821234567");
        returnTo(login, password(login, "Secret123"));
        assertMain(next(MainActivity.class));
    }

    @Test
    public void newNumberRegistersThenOpensMain() {
        // A number the server does not know yet, which sends the flow through password creation
        // and profile setup.
        LoginActivity login = enterNumber("0847770000");
        returnTo(login, otp(login, null));
        PasswordNewActivity password = Robolectric.buildActivity(PasswordNewActivity.class, forResult(login, PasswordNewActivity.class)).setup().get();
        type(password, R.id.password_edit, "Newpass123");
        type(password, R.id.confirm_password_edit, "Newpass123");
        password.findViewById(R.id.terms_conditions_button).performClick();
        TermsAndConditionsActivity terms = next(TermsAndConditionsActivity.class);
        // Waits for the terms text to load. The checkbox on the password screen is then ticked
        // directly.
        idleUntil(() -> ((TextView) terms.findViewById(R.id.body_text)).getText().toString().startsWith("Terms and conditions"));
        ((CheckBox) password.findViewById(R.id.tcs_checkbox)).setChecked(true);
        password.findViewById(R.id.next_button).performClick();
        returnTo(login, password);
        SimpleProfileSetupActivity profile = Robolectric.buildActivity(SimpleProfileSetupActivity.class, forResult(login, SimpleProfileSetupActivity.class)).setup().get();
        // The profile step is skipped; its result still has to be handed back to the login screen.
        profile.findViewById(R.id.not_now_button).performClick();
        returnTo(login, profile);
        freePlanThenMain(login);
    }

    @Test
    public void wrongOtpShowsItsErrorAndStays() {
        LoginActivity login = enterNumber("0821234567");
        // Picks a code that is sure to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        OTPLoginActivity otp = otp(login, "000000".equals(server.lastOtp()) ? "111111" : "000000");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The verification code is incorrect.", message.getText().toString());
        // The OTP screen must stay open after the error.
        assertFalse(otp.isFinishing());
    }

    @Test
    public void storedExpiredTokenIsRefreshedAtStart() {
        loginByOtp();
        String old = spm.getString("ACCESS_TOKEN");
        // The server refuses the old token from now on.
        server.expireAccessTokens();
        // An expiry in the past makes the app refresh the token as it starts, before any refused
        // call.
        spm.set("EXPIRES_AT", "2020-01-01T00:00:00Z");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertMain(next(MainActivity.class));
        // The refreshed token must differ from the one stored before.
        assertNotEquals(old, spm.getString("ACCESS_TOKEN"));
    }

    @Test
    public void tokenTheServerRefusesBeforeItsStoredExpiryIsRefreshed() {
        loginByOtp();
        String old = spm.getString("ACCESS_TOKEN");
        server.expireAccessTokens();
        // The stored expiry is left as the login set it, so the refresh can only follow the server
        // refusing the token.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertMain(next(MainActivity.class));
        // The new token may arrive after the main screen is shown, so this waits for it instead of
        // asserting at once.
        idleUntil(() -> !old.equals(spm.getString("ACCESS_TOKEN")));
    }

    /** An answer of a server down for maintenance opens the maintenance screen. */
    @Test
    public void maintenanceAnswerOpensTheMaintenanceScreen() {
        server.setMaintenance(true);
        enterNumber("0821234567");
        // The test passes only if a maintenance screen was started and can be built.
        next(MaintenanceMessageActivity.class);
    }

    /** Seven taps on the hidden switch offer the test mode, which the app then keeps. */
    @Test
    public void sevenTapsSwitchToTestMode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Exactly seven clicks open the mode dialog.
        for (int i = 0; i < 7; i++) login.findViewById(R.id.staging_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.test_button).performClick();
        assertEquals("TEST MODE", ((TextView) login.findViewById(R.id.mode_text)).getText().toString());
        // The default is false, so a missing key fails the check.
        assertTrue(spm.getBoolean("IS_STAGING", false));
    }

    /** A forgotten password is replaced and sent by SMS; the screen closes on OK. */
    @Test
    public void forgottenPasswordIsSentBySms() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.cell_number_edit, "0821234567");
        ((Spinner) forgot.findViewById(R.id.send_via_spinner)).setSelection(1);
        forgot.findViewById(R.id.submit_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("A new password has been sent to"));
        // Pressing the dialog's positive button must make the screen finish.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleUntil(forgot::isFinishing);
    }
}
