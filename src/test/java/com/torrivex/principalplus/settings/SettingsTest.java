/*
 * Drives the settings screens with Robolectric against the test server that the base class starts,
 * after logging the seeded parent in through the app's own repositories before every test (JUnit
 * runs the base class's @Before methods first, so the server is already up). Each test builds a
 * screen, acts on its views, and pumps the main looper with idleUntil until network answers land.
 * It then checks what the screen shows, what the server recorded through server.posted, or what
 * the app stored in its preferences. The helpers read the app and spm fields set in logIn, and the
 * dialog helpers act on whichever dialog Robolectric saw last.
 */
package com.torrivex.principalplus.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.EditMobileActivity;
import com.torrivex.principalplus.activities.EditPasswordActivity;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.MyProfileActivity;
import com.torrivex.principalplus.activities.OTPGeneralActivity;
import com.torrivex.principalplus.activities.SettingsActivity;
import com.torrivex.principalplus.activities.SubscriptionActivity;
import com.torrivex.principalplus.activities.onboarding.LoginActivity;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.receivers.GCMBroadcastReceiver;
import com.torrivex.principalplus.services.AppRegisterIDService;
import com.torrivex.principalplus.repositories.LoginOTPRepository;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;

/** Settings, profile, language, logout and push notifications against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    /**
     * Set in logIn, and every helper that builds a repository or a screen reads it, so none of
     * them can run before that method.
     */
    private Application app;
    private SharedPreferencesManager spm;

    /** Logs Thandi in through the app's repositories, as the login screens do. */
    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        spm = SharedPreferencesManager.getInstance(app);
        // signIn returns null when its last repository call fails, so this assertion stops the
        // setup when the server refuses the seeded password.
        assertNotNull(signIn("Secret123"));
        // The answer is discarded; only the call's effect on the app's stored state matters to the
        // tests that follow.
        call((NetworkResponse<Void> cb) -> new UserRepository(ApiClient.getClientWithAuth(app), app).getUser(cb));
        // A non-empty token shows the login stored its credentials; logout leaves this value
        // empty, as logoutClearsTheTokenAndOpensLogin asserts.
        assertFalse(spm.getString("ACCESS_TOKEN").isEmpty());
    }

    /**
     * Repeats the app's login in three steps: the phone number, the one-time code when the server
     * asks for one, then the password. It returns null when the password step fails, which
     * passwordChangeRefusesTheWrongCurrentOne uses to prove the new password is accepted.
     */
    private LoginResponse signIn(String password) {
        OkHttpClient client = ApiClient.getClientWithAuth(app);
        LoginRepository login = new LoginRepository(client, app);
        com.torrivex.principalplus.responseObjects.LoginMobileResponse mobile = call((NetworkResponse<com.torrivex.principalplus.responseObjects.LoginMobileResponse> cb) -> login.loginMobile("ZA", "27", "0821234567", cb));
        String otpId = mobile.getOtpId();
        // A device the server already knows skips the code.
        String userId = otpId == null ? mobile.getUserId() : call((NetworkResponse<com.torrivex.principalplus.responseObjects.OTPResponse> cb) -> new LoginOTPRepository(client, app).sendOTP(otpId, server.lastOtp(), cb)).getUserId();
        // otpId is passed on as it is, null included, when the code step was skipped.
        return call((NetworkResponse<LoginResponse> cb) -> login.login(password, userId, otpId, cb));
    }

    /**
     * Parses USER afresh on each call, so it reflects the latest save rather than the user stored
     * at login.
     */
    private User storedUser() {
        return new Gson().fromJson(spm.getString("USER"), User.class);
    }

    private static AlertDialog dialog() {
        // Casts whatever dialog was recorded last; callers that may run before any dialog exists
        // check for null first, as the waits in passwordChangeRefusesTheWrongCurrentOne do.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's handlers run before the caller's next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void clickRow(SettingsActivity s, int row) {
        ListView list = s.findViewById(R.id.list);
        // performItemClick with a null view passes the row as both position and id; the tests rely
        // on row 0 being the profile and row 2 the language.
        list.performItemClick(null, row, row);
    }

    @Test
    public void profileNameIsSavedOnTheServer() {
        SettingsActivity s = settings();
        clickRow(s, 0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
        MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class, next).setup().get();
        // The name field fills from the server's answer, so the edit waits until the field shows
        // the stored first name before replacing it.
        idleUntil(() -> "Thandi".contentEquals(((EditText) p.findViewById(R.id.name_edit)).getText()));
        ((EditText) p.findViewById(R.id.name_edit)).setText("Thandeka");
        // The save is a toolbar menu item, not a button, so it is clicked through the activity's
        // shadow.
        shadowOf(p).clickMenuItem(R.id.action_edit);
        // The server's record of the change is checked first and the stored user second, so the
        // test proves both the request and the local update.
        idleUntil(() -> server.posted("profile_changes").contains("Thandeka"));
        idleUntil(() -> "Thandeka".equals(storedUser().getFirstName()));
    }

    @Test
    public void mobileNumberChangesThroughItsOtp() {
        EditMobileActivity m = Robolectric.buildActivity(EditMobileActivity.class).setup().get();
        ((EditText) m.findViewById(R.id.phone_edit)).setText("0827654321");
        m.findViewById(R.id.update_button).performClick();
        // The code screen is started for a result only after the server answers the number change,
        // so the test polls for that start.
        idleUntil(() -> shadowOf(m).peekNextStartedActivityForResult() != null);
        Intent otpIntent = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(OTPGeneralActivity.class.getName(), otpIntent.getComponent().getClassName());
        OTPGeneralActivity o = Robolectric.buildActivity(OTPGeneralActivity.class, otpIntent).setup().get();
        ((EditText) o.findViewById(R.id.otp_edit_code)).setText(server.lastOtp());
        o.findViewById(R.id.login_button).performClick();
        idleUntil(o::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(o).getResultCode());
        // Robolectric does not pass results between activities that were built separately, so the
        // code screen's result is handed to the edit screen by hand.
        shadowOf(m).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(o).getResultIntent());
        // Confirms the success dialog, after which the edit screen is expected to finish.
        ok();
        assertTrue(m.isFinishing());
        assertEquals("0827654321", storedUser().getCell());
        // Fetching the user from the server again and rechecking the number shows the change was
        // saved remotely and not only in local preferences.
        call((NetworkResponse<Void> cb) -> new UserRepository(ApiClient.getClientWithAuth(app), app).getUser(cb));
        assertEquals("0827654321", storedUser().getCell());
    }

    @Test
    public void passwordChangeRefusesTheWrongCurrentOne() {
        EditPasswordActivity a = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.old_password_edit)).setText("Wrong123");
        ((EditText) a.findViewById(R.id.new_password_edit)).setText("Better456");
        ((EditText) a.findViewById(R.id.confirm_new_password_edit)).setText("Better456");
        a.findViewById(R.id.update_button).performClick();
        // The server refuses the wrong current password, and the screen reports this in a dialog
        // whose message is checked next.
        idleUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("The current password is incorrect.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ok();
        ((EditText) a.findViewById(R.id.old_password_edit)).setText("Secret123");
        a.findViewById(R.id.update_button).performClick();
        idleUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals(a.getString(R.string.password_update_successful), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ok();
        assertTrue(a.isFinishing());
        // Logging in again with the new password confirms the change reached the server, since
        // signIn returns null when the password is refused.
        assertNotNull(signIn("Better456"));
    }

    /** Chooses a language in Settings; the app restarts at the launcher. */
    private void chooseLanguage(int radio) {
        SettingsActivity s = settings();
        // Row 2 is the language row; the radio id passed in picks the language in its dialog, and
        // ok confirms the choice.
        clickRow(s, 2);
        dialog().findViewById(radio).performClick();
        ok();
        idleUntil(s::isFinishing);
        // The restart lands on the onboarding LoginActivity rather than returning to Settings.
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afrikaansIsStoredAndTheAppRestartsAtTheLauncher() {
        chooseLanguage(R.id.afr_radio);
        // The choice is stored as a two-letter code under LANGUAGE.
        assertEquals("af", spm.getString("LANGUAGE"));
        // The screens after the restart speak Afrikaans: the Settings list, the learner tabs, the layouts' own labels.
        SettingsActivity s = settings();
        assertEquals("Meld af", ((TextView) s.findViewById(R.id.logout_button)).getText().toString());
        assertEquals("Taal", ((ListView) s.findViewById(R.id.list)).getAdapter().getItem(2));
        TabLayout tabs = Robolectric.buildActivity(LearnerInfoActivity.class).setup().get().findViewById(R.id.tabs);
        assertEquals("Rekening", tabs.getTabAt(4).getText().toString());
        assertEquals("Voornaam", ((EditText) Robolectric.buildActivity(MyProfileActivity.class).setup().get().findViewById(R.id.name_edit)).getHint().toString());
        // Switching back checks that the change also works the other way and that the list follows
        // it.
        chooseLanguage(R.id.eng_radio);
        assertEquals("Language", ((ListView) settings().findViewById(R.id.list)).getAdapter().getItem(2));
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() {
        // A device id is set first so the test can show that logout clears the token but keeps
        // this value.
        spm.set("DEVICE_ID", "dev-1");
        SettingsActivity s = settings();
        s.findViewById(R.id.logout_button).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the login screen where it was opened from.
        assertEquals("FROM_LOGOUT", next.getStringExtra("ORIGIN"));
        assertEquals("", spm.getString("ACCESS_TOKEN"));
        assertEquals("dev-1", spm.getString("DEVICE_ID"));
    }

    @Test
    public void subscriptionShowsThePaidPlanAndItsExpiry() throws Exception {
        // replaceFirst changes only the first match, and only when the seed holds exactly this
        // text, turning the unpaid account into a paid one with a plan name.
        restartServerWith(seed -> seed.replaceFirst("\"paid_until\": null, \"paid_status\": \"Unpaid\", \"paid_plan_name\": null",
                "\"paid_until\": \"2027-03-31\", \"paid_status\": \"Paid\", \"paid_plan_name\": \"Premium\""));
        // The restart replaces the server and its store, so the parent logs in again against the
        // new one.
        logIn();
        SubscriptionActivity a = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The loader is hidden once the subscription has arrived; reading the labels earlier would
        // miss the plan.
        idleUntil(() -> a.findViewById(R.id.loader).getVisibility() != android.view.View.VISIBLE);
        // texts joins every label in child order with a bar after each, so the heading must be the
        // first label for startsWith to pass.
        String shown = texts(a.findViewById(android.R.id.content));
        assertTrue(shown, shown.startsWith("Your plan|") && shown.contains("Premium") && shown.contains("31 March 2027"));
    }

    /**
     * A depth-first walk: a TextView yields its text plus a bar, a group yields its children's
     * texts in order, and any other view yields an empty string. Buttons are TextViews, so their
     * labels are included too.
     */
    private static String texts(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void noticePushPostsANotificationThatOpensTheNotice() {
        // The service is created but never started; the message is handed straight to its
        // callback.
        ServiceController<GCMBroadcastReceiver> c = Robolectric.buildService(GCMBroadcastReceiver.class).create();
        c.get().onMessageReceived(new RemoteMessage.Builder("x@fcm").addData("category", "FEED_NOTICE")
                .addData("feed_id", "301").addData("title", "School notice").addData("body", "Sports day").build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under the feed id, 301, so that id is used to look it up.
        idleUntil(() -> shadowOf(nm).getNotification(301) != null);
        android.app.Notification n = shadowOf(nm).getNotification(301);
        assertEquals("School notice", shadowOf(n).getContentTitle().toString());
        // The saved intent of the content PendingIntent shows which screen a tap on the
        // notification opens.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The feed id arrives as the string "301" in the message data and is expected back as a
        // long extra.
        assertEquals(301L, open.getLongExtra("NOTICE_ID", 0));
    }

    /** A new push token starts the registration service, which posts the installation and keeps its id. */
    @Test
    public void newPushTokenRegistersTheInstallation() {
        // The token callback only starts the registration service, and Robolectric records that
        // start instead of running it, so the test fetches the intent and runs the service itself.
        Robolectric.buildService(GCMBroadcastReceiver.class).create().get().onNewToken("push-token-1");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppRegisterIDService.class.getName(), start.getComponent().getClassName());
        // startCommand passes no flags and start id 1.
        Robolectric.buildService(AppRegisterIDService.class, start).create().startCommand(0, 1);
        // APP_ID stays 0 until the server's answer gives the installation an id, which is what the
        // wait polls for.
        idleUntil(() -> spm.getInt("APP_ID", 0) != 0);
        assertTrue(server.posted("installations").contains("push-token-1"));
    }
}
