package com.torrivex.principalplus.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import com.torrivex.principalplus.activities.FilterActivity;
import com.torrivex.principalplus.activities.StaffCreateNoticeActivity;
import com.torrivex.principalplus.activities.ViewArticleActivity;
import com.torrivex.principalplus.activities.ViewNoticeActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed's jobs from the main screen, logged in as the seeded parent against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends ServerTest {

    /** Logs in as LoginActivity's chain does (mobile, OTP, password, user), storing the tokens. */
    @Before
    public void logIn() throws Exception {
        logInAsParent();
    }

    MainActivity main;
    RecyclerView list;

    /** Opens the main screen and waits for the feed. */
    void openFeed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.list);
        idleUntil(() -> titles(list).size() > 0);
    }

    /** A row of the list as the adapter binds it (the list shows only what fits the window). */
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) < 0 || list.getAdapter().getItemViewType(i) == 3) continue;
            TextView t = row(list, i).findViewById(R.id.title_text);
            out.add(t == null ? "" : t.getText().toString());
        }
        return out;
    }

    /** Taps the row titled so and returns the screen it starts, built and set up. */
    <A extends Activity> A open(Class<A> cls, String title) {
        row(list, indexOf(title)).performClick();
        return Robolectric.buildActivity(cls, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    }

    int indexOf(String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int t = list.getAdapter().getItemViewType(i);
            if (t >= 0 && t != 3 && title.equals(((TextView) row(list, i).findViewById(R.id.title_text)).getText().toString())) return i;
        }
        throw new AssertionError(title + " not in " + titles(list));
    }

    static EditText editIn(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editIn(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void feedShowsSeededNoticesAndNextPageAfterScrolling() {
        openFeed();
        assertTrue(titles(list).contains("Welcome back to term 2"));
        assertTrue(!titles(list).contains("Grade 7 camp"));
        layout(main);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(main);
        idleUntil(() -> titles(list).contains("Grade 7 camp"));
        assertTrue(titles(list).contains("Welcome back to term 2"));
    }

    @Test
    public void noticeQuestionsAnsweredAndStoredEmptyMinimumRefused() throws Exception {
        openFeed();
        row(list, indexOf("Term 2 survey")).performClick();
        ActivityController<ViewNoticeActivity> screen = Robolectric.buildActivity(ViewNoticeActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        ViewNoticeActivity notice = screen.get();
        idleUntil(() -> notice.findViewById(R.id.selection_list) != null && notice.findViewById(R.id.image_button) != null);
        Shadows.shadowOf(notice).clickMenuItem(R.id.action_send);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("[]", server.posted("replies"));
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ((EditText) notice.findViewById(R.id.body_edit)).setText("Happy to help");
        notice.findViewById(R.id.yes_radio).performClick();
        ListView options = notice.findViewById(R.id.selection_list);
        options.performItemClick(options.getChildAt(0), 0, 0);
        notice.findViewById(R.id.image_button).performClick();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://picker/1");
        Shadows.shadowOf(notice.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        Intent picker = Shadows.shadowOf(notice).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(notice).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Shadows.shadowOf(notice).clickMenuItem(R.id.action_send);
        idleUntil(() -> server.posted("replies").split("question_id").length == 5);
        String replies = server.posted("replies");
        assertTrue(replies, replies.contains("Happy to help") && replies.contains("\"answer\":true") && replies.contains("\"selected\":[1]") && replies.contains("media/replies/"));
        // Once every reply is answered the screen closes; destroyed, it reloads no stored answers
        // after the test.
        idleUntil(notice::isFinishing);
        screen.pause().stop().destroy();
    }

    /** A notice past its RSVP date takes no more replies: its send is hidden and its answer locked. */
    @Test
    public void aNoticePastItsRsvpDateTakesNoReply() {
        openFeed();
        idleUntil(() -> {
            layout(main);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return titles(list).contains("Term 1 feedback survey");
        });
        ViewNoticeActivity notice = open(ViewNoticeActivity.class, "Term 1 feedback survey");
        idleUntil(() -> notice.findViewById(R.id.body_edit) != null);
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(notice);
        notice.onCreateOptionsMenu(menu);
        notice.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_send).isVisible());
        assertFalse(notice.findViewById(R.id.body_edit).isEnabled());
    }

    /** Picks the filter row that names this community or learner, handing the result back to the main screen. */
    public static void filterBy(MainActivity main, String name) {
        inFilter(main, name, 0, null);
    }

    /** Taps the filter row that names this community or learner (or the view of the row with this id), then what the next step does, and hands the filter screen's result back. */
    static void inFilter(MainActivity main, String name, int id, Runnable next) {
        main.findViewById(R.id.button_filter).performClick();
        Intent toFilter = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<FilterActivity> screen = Robolectric.buildActivity(FilterActivity.class, toFilter).setup();
        FilterActivity filter = screen.get();
        RecyclerView items = filter.findViewById(R.id.filter_list);
        idleUntil(() -> rowNaming(items, name) != null);
        View v = rowNaming(items, name);
        (id == 0 ? v : v.findViewById(id)).performClick();
        if (next != null) next.run();
        idleUntil(filter::isFinishing);
        Shadows.shadowOf(main).receiveResult(toFilter, Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
        // The finished screen goes, as the system ends it, before the main screen's refresh answers.
        screen.pause().stop().destroy();
    }

    private static View rowNaming(RecyclerView items, String name) {
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View v = row(items, i);
            TextView t = v.findViewById(R.id.filter_text);
            if (t != null && t.getText().toString().contains(name)) return v;
        }
        return null;
    }

    boolean showsArticle() {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 2) return true;
        return false;
    }

    @Test
    public void sponsoredArticleOpensFromTheFeed() {
        openFeed();
        // The "All" feed shows the fetched articles on first open, before any filter change.
        idleUntil(this::showsArticle);
        filterBy(main, "Riverside");
        idleUntil(this::showsArticle);
        int i = 0;
        while (list.getAdapter().getItemViewType(i) != 2) i++;
        String title = ((TextView) row(list, i).findViewById(R.id.title_text)).getText().toString();
        ViewArticleActivity article = open(ViewArticleActivity.class, title);
        idleUntil(() -> title.contentEquals(((TextView) article.findViewById(R.id.title_text)).getText()));
    }

    @Test
    public void filterNarrowsTheFeedToOneLearner() {
        openFeed();
        filterBy(main, "Lerato");
        idleUntil(() -> !titles(list).contains("Welcome back to term 2") && titles(list).contains("Grade 4 outing: permission"));
        assertTrue(!titles(list).contains("Grade 7 camp"));
    }

    /** Unfollowing the one community in the filter screen (the filter stays on all) reloads the feed, now empty;
     *  the filter screen opened at once lists just "all" (and its footer), also once the learners' first
     *  answer, on its way (late) during the unfollow, has stored them again. */
    @Test
    public void unfollowedCommunityLeavesTheFeed() {
        server.slowPath = "v1/me/children";
        server.slowMillis = 5000;
        LiveData<Integer> learners = d6RoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).childDao().getChildCount();
        learners.observeForever(n -> { });
        openFeed();
        // The refresh after the unfollow turns the ads off before the feed is rebuilt: the shown list keeps its ad slot.
        SharedPreferencesManager.getInstance(main).set("ALL_SUPPORT_ADS", false);
        assertTrue(list.getAdapter().getItemViewType(1) < 0);
        inFilter(main, "Riverside", R.id.remove_button, () -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        main.findViewById(R.id.button_filter).performClick();
        RecyclerView items = Robolectric.buildActivity(FilterActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.filter_list);
        idleUntil(() -> items.getAdapter().getItemCount() == 2);
        assertEquals(Integer.valueOf(0), learners.getValue());
        idleUntil(() -> learners.getValue() > 0);
        idleUntil(() -> learners.getValue() == 0 && main.findViewById(R.id.empty_data).getVisibility() == View.VISIBLE);
        assertEquals(2, items.getAdapter().getItemCount());
    }

    @Test
    public void staffQuickMessageIsStored() {
        openFeed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_compose).getVisibility());
        main.findViewById(R.id.fab_compose).performClick();
        StaffCreateNoticeActivity staff = Robolectric.buildActivity(StaffCreateNoticeActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> ((android.widget.Spinner) staff.findViewById(R.id.channel_spinner)).getSelectedItem() != null);
        ((EditText) staff.findViewById(R.id.subject_edit)).setText("Netball practice");
        ((EditText) staff.findViewById(R.id.body_edit)).setText("Practice moves to Thursday.");
        Shadows.shadowOf(staff).clickMenuItem(R.id.action_send);
        idleUntil(() -> server.posted("staff_messages").contains("Netball practice"));
    }

    @Test
    public void dislikeWithReasonIsSent() {
        openFeed();
        row(list, 3).findViewById(R.id.dislike_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        editIn(dialog.getWindow().getDecorView()).setText("Too many notices");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.posted("ratings").contains("Too many notices"));
    }
}
