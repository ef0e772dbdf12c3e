/*
 * Tests the tabs of LearnerInfoActivity for the parent logged in through logInAsParent. open logs
 * in, builds the activity and jumps its ViewPager to a tab without animation. Tests then poll with
 * idleUntil over text, which gathers the visible text under a view, or row, which finds the list
 * row showing some text. clickPositive, also used by ConnectTest, presses the positive button of
 * the latest dialog of either AlertDialog kind and drains the main looper. Screens that a tab
 * starts are built from the captured intent.
 */
package com.torrivex.principalplus.learners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.HomeworkActivity;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.activities.NewAbsenteeActivity;
import com.torrivex.principalplus.adapter.LearnerInfoPagerAdapter;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The learner screen's tabs against the stand-in server, for the seeded parent. */
@RunWith(RobolectricTestRunner.class)
public class LearnerInfoTest extends ServerTest {

    /** All the text shown under a view. */
    static String text(View v) {
        // A hidden view, INVISIBLE or GONE, contributes nothing, and neither does anything under
        // it, so the result holds only what the user could see.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds its text plus a newline and its own children are not visited;
        // EditText and Button are TextViews, so their text counts too.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        // Children are visited in order, so text reads in layout order; a visible view that is
        // neither a TextView nor a ViewGroup adds an empty string.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The row of a list (the list's direct child) that shows the text. */
    static View row(View v, String text) {
        // Substring match on the first TextView found in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            // Returns the ancestor whose parent is the RecyclerView, the whole row, so callers can
            // click it or look up views inside it.
            return v;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        // null when no TextView under v contains the text, which is what the waits poll on.
        return null;
    }

    static void clickPositive() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be an androidx AlertDialog or a platform one, depending on what
        // the screen built, so both are handled.
        Button b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        // Idling runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    LearnerInfoActivity activity;
    /**
     * Kept as a View because text and row take Views; it is cast to ViewPager where the tab
     * changes.
     */
    View pager;

    void open(int tab) {
        logInAsParent();
        // Each test logs in and builds a fresh activity.
        activity = Robolectric.buildActivity(LearnerInfoActivity.class).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        ((ViewPager) pager).setCurrentItem(tab, false);
    }

    @Test
    public void showsTheSeededResultsOfTheFirstLearner() {
        open(0);
        // Results arrive asynchronously, so the test polls for one subject before asserting on
        // another.
        idleUntil(() -> text(pager).contains("Mathematics"));
        assertTrue(text(pager).contains("English"));
    }

    @Test
    public void showsTheHomeworkOfASubjectForTheLearner() {
        open(1);
        // Taking fragment 1's view from the pager adapter makes row search only the homework tab,
        // not the whole pager.
        View tab = ((LearnerInfoPagerAdapter) ((ViewPager) pager).getAdapter()).getRegisteredFragment(1).getView();
        idleUntil(() -> row(tab, "Mathematics") != null);
        row(tab, "Mathematics").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        HomeworkActivity homework = Robolectric.buildActivity(HomeworkActivity.class, next).setup().get();
        View root = homework.findViewById(android.R.id.content);
        idleUntil(() -> text(root).contains("Fractions worksheet"));
        // Homework of another subject must not appear on the screen opened for Mathematics.
        assertFalse(text(root).contains("Book report"));
    }

    @Test
    public void showsTheLearnersMerits() {
        open(2);
        idleUntil(() -> text(pager).contains("Helped a classmate"));
        assertFalse(text(pager).contains("Late for class"));
    }

    @Test
    public void sendsAnAbsenteeReportWithTheChosenReason() {
        open(3);
        // The button does nothing until the tab has its learner.
        idleUntil(() -> {
            // The click is retried on each pass; peek leaves the started intent queued for the
            // next line.
            activity.findViewById(R.id.new_absentee_button).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        NewAbsenteeActivity report = Robolectric.buildActivity(NewAbsenteeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Spinner reasons = report.findViewById(R.id.reason_spinner);
        // The four reasons must load before position 2, the third, can be selected.
        idleUntil(() -> reasons.getAdapter().getCount() == 4);
        reasons.setSelection(2);
        report.findViewById(R.id.start_date_text).performClick();
        // Accepts the dialog the date field opened as it stands.
        clickPositive();
        report.findViewById(R.id.end_date_text).performClick();
        clickPositive();
        report.findViewById(R.id.submit_button).performClick();
        idleUntil(report::isFinishing);
        // The posted body must carry reason_id 92 for the reason at position 2.
        assertTrue(server.posted("absentees").contains("\"reason_id\":92"));
        // A new LearnerInfoActivity is built, so the report must be listed on tab 3 from what was
        // stored, not from the first screen's state.
        View listed = Robolectric.buildActivity(LearnerInfoActivity.class).setup().get().findViewById(R.id.view_pager);
        ((ViewPager) listed).setCurrentItem(3, false);
        idleUntil(() -> text(listed).contains("Family emergency"));
    }

    @Test
    public void updatesTheLearnersNameOnTheServer() {
        open(5);
        EditText name = activity.findViewById(R.id.name_edit);
        idleUntil(() -> name.getText().toString().equals("Lerato"));
        // edit_button is clicked before and after the text changes; the wait then expects the
        // server to record the new name.
        activity.findViewById(R.id.edit_button).performClick();
        name.setText("Lera");
        activity.findViewById(R.id.edit_button).performClick();
        // The trailing quote makes the match end at the name, so a body still holding Lerato,
        // which contains Lera, does not satisfy it.
        idleUntil(() -> server.posted("learner_changes").contains("Lera\""));
    }

    @Test
    public void blocksAFollower() {
        open(6);
        idleUntil(() -> row(pager, "Sipho") != null);
        // remove_button is looked up inside Sipho's row, so that follower is the one removed.
        row(pager, "Sipho").findViewById(R.id.remove_button).performClick();
        clickPositive();
        // After the confirmation the name must be gone from the whole pager.
        idleUntil(() -> !text(pager).contains("Sipho"));
    }
}
