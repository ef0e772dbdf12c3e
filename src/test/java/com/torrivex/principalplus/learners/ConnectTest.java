/*
 * Drives the connect screens against the server that ServerTest provides. choose logs in, opens
 * ConnectActivity, taps one of its buttons and builds whatever screen that tap started from the
 * captured intent. Each test then fills the started screen's fields, clicks, and polls with
 * idleUntil until a result code, a dialog or the stored data changes, because the screens answer
 * asynchronously. The learner test hands the OTP screen's result back to the learner screen by
 * hand with receiveResult. The unfollow test watches the Room learner count through a LiveData
 * that an empty observer keeps active.
 */
package com.torrivex.principalplus.learners;

import static com.torrivex.principalplus.learners.LearnerInfoTest.clickPositive;
import static com.torrivex.principalplus.learners.LearnerInfoTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ConnectActivity;
import com.torrivex.principalplus.activities.ConnectCommunityActivity;
import com.torrivex.principalplus.activities.ConnectLearnerActivity;
import com.torrivex.principalplus.activities.ConnectTokenActivity;
import com.torrivex.principalplus.activities.FilterActivity;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.OTPGeneralActivity;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Connecting a community, a learner and a token from the connect screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends ServerTest {

    /** Logs in, opens the connect screen, taps a choice and opens the screen it starts. */
    <T extends Activity> T choose(int button, Class<T> screen) {
        logInAsParent();
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        connect.findViewById(button).performClick();
        // getNextStartedActivity takes the intent the tap queued, so the target screen is built
        // with the extras the connect screen put on it.
        return Robolectric.buildActivity(screen, shadowOf(connect).getNextStartedActivity()).setup().get();
    }

    @Test
    public void followsACommunityFoundBySearch() {
        ConnectCommunityActivity screen = choose(R.id.community_button, ConnectCommunityActivity.class);
        View list = screen.findViewById(R.id.list);
        EditText search = screen.findViewById(R.id.search_edit);
        search.setText("Hillcrest");
        // Simulates pressing the keyboard's search key once the query text is in place.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both halves must hold: Hillcrest present and Riverside absent, so the wait also checks
        // that the search narrowed the list and did not just add to it.
        idleUntil(() -> row(list, "Hillcrest") != null && row(list, "Riverside") == null);
        row(list, "Hillcrest").performClick();
        // Following completes asynchronously; 1005 is the same result code the learner and token
        // tests expect.
        idleUntil(() -> shadowOf(screen).getResultCode() == 1005);
        // The row is checked once the list is laid out again.
        idleUntil(() -> ((CheckBox) row(list, "Hillcrest").findViewById(R.id.checkbox)).isChecked());
    }

    /** Unfollowing a community drops its learners too: the filter screen, back on top, lists none of them. */
    @Test
    public void unfollowingACommunityDropsItsLearners() {
        logInAsParent();
        LiveData<Integer> learners = d6RoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).childDao().getChildCount();
        // Room's LiveData only queries while it has an active observer; without this empty one,
        // getValue would stay null and the waits on the count would never pass.
        learners.observeForever(n -> { });
        // The main screen is set up and then discarded; the wait below expects the learner count
        // to reach exactly 2 before the filter screen opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> Integer.valueOf(2).equals(learners.getValue()));
        ActivityController<FilterActivity> filter = Robolectric.buildActivity(FilterActivity.class).setup();
        View items = filter.get().findViewById(R.id.filter_list);
        idleUntil(() -> row(items, "Lerato") != null);
        // Paused and stopped but not destroyed, so the same controller can restart it later and
        // items still points at its live list.
        filter.pause().stop();

        ConnectCommunityActivity screen = Robolectric.buildActivity(ConnectCommunityActivity.class).setup().get();
        View list = screen.findViewById(R.id.list);
        idleUntil(() -> row(list, "Riverside") != null);
        row(list, "Riverside").performClick();
        // Accepts the confirmation dialog raised by the tap; clickPositive also drains the main
        // looper.
        clickPositive();
        idleUntil(() -> Integer.valueOf(0).equals(learners.getValue()));
        // Restarting and resuming the same controller brings the filter screen back on top; its
        // existing list must then lose Lerato now that the count is 0.
        filter.restart().resume();
        idleUntil(() -> row(items, "Lerato") == null);
    }

    @Test
    public void connectsALearnerOnceTheRightCodeIsGiven() {
        ConnectLearnerActivity screen = choose(R.id.learner_button, ConnectLearnerActivity.class);
        ((EditText) screen.findViewById(R.id.parent_code_edit)).setText("P7781");
        ((EditText) screen.findViewById(R.id.learner_number_edit)).setText("HH2031");
        screen.findViewById(R.id.connect_button).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent request = shadowOf(screen).getNextStartedActivity();
        OTPGeneralActivity otp = Robolectric.buildActivity(OTPGeneralActivity.class, request).setup().get();
        EditText code = otp.findViewById(R.id.otp_edit_code);
        String sent = server.lastOtp();
        // Enters a code that always differs from the one the server last sent: 111111 when the
        // sent code is 000000, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        // Remembered so the wait can tell when the wrong code has produced a newer dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        otp.findViewById(R.id.login_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        // A wrong code must leave the OTP screen open.
        assertFalse(otp.isFinishing());

        code.setText(sent);
        otp.findViewById(R.id.login_button).performClick();
        idleUntil(otp::isFinishing);
        // Delivers the OTP screen's result code and intent to the learner screen, matched by the
        // original request intent; the dialog read next must name the learner.
        shadowOf(screen).receiveResult(request, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().contains("Naledi"));
        clickPositive();
        // Accepting the dialog leaves the connect screen with result code 1005.
        assertEquals(1005, shadowOf(screen).getResultCode());
    }

    @Test
    public void connectsATokenThatNeedsTheParentsIdNumber() {
        ConnectTokenActivity screen = choose(R.id.token_button, ConnectTokenActivity.class);
        ((EditText) screen.findViewById(R.id.token_edit)).setText("RPS-205-XK4Q");
        // Whatever dialog is already up after setup is kept, so the wait looks for a newer one.
        Dialog tip = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.connect_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != tip);
        // The prompt is taken as the first child of the ID field's parent, so a change in that
        // layout's child order breaks this lookup.
        View prompt = ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.id_number_edit).getParent()).getChildAt(0);
        assertEquals("Please enter your ID number.", ((TextView) prompt).getText().toString());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_number_edit)).setText("8506120481088");
        // Confirming with the ID number entered must end in result code 1005, as the other
        // connections do.
        clickPositive();
        idleUntil(() -> shadowOf(screen).getResultCode() == 1005);
    }
}
