/*
 * Integration tests that start MainActivity under Robolectric after a login against a test server,
 * then check the events and resources tabs against the data the server was seeded with. Lists are
 * read by laying the RecyclerView out tall enough to create every row and collecting the texts of
 * one view id, and each check is a condition passed to idleUntil, because the rows come from the
 * network. To open a row, the test takes the intent the activity started and builds that activity
 * by hand, since Robolectric records started intents instead of launching them. Expected event
 * titles are computed from the seed data in seeded, not fixed.
 */
package com.torrivex.principalplus.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.ResourceActivity;
import com.torrivex.principalplus.activities.ViewEventActivity;
import com.torrivex.principalplus.activities.ViewResourceActivity;
import com.torrivex.principalplus.feed.FeedTest;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The events calendar and event screen, and the resources: from the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EventsAndResourcesTest extends ServerTest {

    /**
     * Checks this month's list, one month ahead and back again, then opens the first event and
     * waits for the server to list it as read.
     */
    @Test
    public void monthsListTheirEventsAndAnOpenedEventIsReadOnTheServer() {
        MainActivity main = mainOnTab(R.id.nav_events);
        View tab = tab(main, R.id.nav_events);
        RecyclerView list = tab.findViewById(R.id.list);
        // Computed from the seed data for the current month, so the expected titles follow the
        // date the test runs on.
        List<String> now = seeded(0, -1);
        idleUntil(() -> titles(list).equals(now));

        tab.findViewById(R.id.next_month).performClick();
        List<String> next = seeded(1, -1);
        idleUntil(() -> titles(list).equals(next));
        // Going back must give exactly this month's list again.
        tab.findViewById(R.id.previous_month).performClick();
        idleUntil(() -> titles(list).equals(now));

        // The first row is the earliest event, since seeded sorts by start date; its title is
        // checked on the opened screen below.
        View row = list.getChildAt(0);
        row.performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ViewEventActivity.class.getName(), open.getComponent().getClassName());
        ViewEventActivity event = Robolectric.buildActivity(ViewEventActivity.class, open).setup().get();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March, which it gives as 2, becomes .../3. isRead
        // prepends server.url() as it is, so the path joins only if that URL ends with a slash.
        String path = "v2/me/events/" + today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1);
        // -1 when the intent carries no EVENT_ID extra.
        long id = open.getLongExtra("EVENT_ID", -1);
        idleUntil(() -> isRead(path, id));
        // now.get(0) is the clicked row's title, which ties the opened screen to that row.
        assertEquals(now.get(0), ((TextView) event.findViewById(R.id.title_text)).getText().toString());
    }

    /** Under a learner's filter the month lists the events for her and for the whole school, not her brother's. */
    @Test
    public void aLearnersFilterLeavesOutAnotherLearnersEvent() {
        MainActivity main = mainOnTab(R.id.nav_events);
        RecyclerView list = tab(main, R.id.nav_events).findViewById(R.id.list);
        // Waits for the unfiltered load to show this title first, so that its absence later comes
        // from the filter and not from a load that has not finished.
        idleUntil(() -> titles(list).contains("Grade 1 reading morning"));
        FeedTest.filterBy(main, "Lerato");
        // Keeps this month's events whose child_ids contain 201 or are empty; see seeded.
        List<String> hers = seeded(0, 201);
        idleUntil(() -> titles(list).equals(hers));
        // Checks the expectation itself: if the seed data put this title under 201, the equality
        // above would prove nothing about the filter.
        assertFalse(hers.contains("Grade 1 reading morning"));
    }

    @Test
    public void aResourceGroupOpensToItsResourcesAndOneResourceListsItsAttachment() {
        MainActivity main = mainOnTab(R.id.nav_resources);
        RecyclerView groups = tab(main, R.id.nav_resources).findViewById(R.id.list);
        idleUntil(() -> titles(groups).contains("Reading"));
        click(groups, "Reading");
        Intent group = Shadows.shadowOf(main).getNextStartedActivity();
        ResourceActivity resources = Robolectric.buildActivity(ResourceActivity.class, group).setup().get();
        RecyclerView list = resources.findViewById(R.id.list);
        idleUntil(() -> titles(list).contains("Grade 4 reading list"));
        click(list, "Grade 4 reading list");
        Intent open = Shadows.shadowOf(resources).getNextStartedActivity();
        ViewResourceActivity resource = Robolectric.buildActivity(ViewResourceActivity.class, open).setup().get();
        RecyclerView attachments = resource.findViewById(R.id.list);
        // Attachment rows show their text in name_text rather than title_text, so texts is called
        // directly.
        idleUntil(() -> texts(attachments, R.id.name_text).contains("Reading list"));
    }

    /**
     * Clicks the first row whose title_text equals the title exactly. Only children already laid
     * out are searched, so callers first wait on titles, which lays the list out tall.
     */
    private static void click(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.title_text);
            if (text == null || !text.getText().toString().equals(title)) continue;
            // Clicks the inner container when it has a click listener and the row otherwise, so
            // rows of either layout open.
            View container = row.findViewById(R.id.container);
            (container != null && container.hasOnClickListeners() ? container : row).performClick();
            return;
        }
        // A title with no row fails the test instead of doing nothing.
        throw new AssertionError("no row " + title);
    }

    /** Logs Thandi in through the app's repositories, then starts the main screen on one tab. */
    private MainActivity mainOnTab(int tab) {
        // Runs before the activity is built, so the main screen starts already logged in.
        logInAsParent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_main)).setSelectedItemId(tab);
        // The tab's fragment is found by tag; the wait lasts until that fragment has a view.
        idleUntil(() -> tab(main, tab) != null);
        return main;
    }

    /** Whether the server lists the item as read for Thandi, asked with her token. */
    private boolean isRead(String path, long id) {
        // Asks the server directly with OkHttp, using the access token the app stored in shared
        // preferences, so the result does not depend on the app's own screens.
        Request request = new Request.Builder().url(server.url() + path)
                .header("Authorization", "Bearer " + SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getString("ACCESS_TOKEN")).build();
        // try-with-resources closes the response even when an assertion is thrown inside.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Expects a JSON object with a results array whose items carry id and is_read, and
            // returns is_read of the item whose id matches.
            for (JsonElement e : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("results")) {
                if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject().get("is_read").getAsBoolean();
            }
            // An id missing from the month's results fails at once instead of counting as unread.
            throw new AssertionError("not listed: " + id);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static View tab(MainActivity main, int itemId) {
        // The tag is TAB_ followed by the numeric menu item id; no fragment, or a fragment without
        // a view yet, gives null, which the callers' waits treat as not ready.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("TAB_" + itemId);
        return fragment == null ? null : fragment.getView();
    }

    /** The titles the list's rows show, after laying it out tall enough for all of them. */
    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.title_text);
    }

    private static List<String> texts(RecyclerView list, int id) {
        // An exact 480 by 4000 pixel size: RecyclerView creates children only for rows that fit,
        // so the large height lets a whole seeded month bind, for example 40 rows of 100 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(id);
            // Rows without this view id are skipped, so other row types add no entries.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Titles of the seeded events of Thandi's school starting in the month `ahead` from now, in date order; childId -1 for all. */
    private List<String> seeded(int ahead, long childId) {
        // Calendar.add rolls the year, so one month ahead in December gives January of the next
        // year.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, ahead);
        String prefix = new SimpleDateFormat("yyyy-MM").format(month.getTime());
        List<JsonObject> events = new ArrayList<>();
        // The seeded events come back from server.posted as a JSON array whose objects carry
        // school_id, start_date, child_ids and title.
        for (JsonElement e : JsonParser.parseString(server.posted("events")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Matching is on the text of start_date, so it relies on dates written year first. The
            // child test matches the id as a whole number anywhere in the child_ids JSON, or an
            // empty [] for events with no children; \b stops 201 from matching inside 1201 or
            // 2010.
            if (o.get("school_id").getAsLong() == 1 && o.get("start_date").getAsString().startsWith(prefix)
                    && (childId == -1 || o.getAsJsonArray("child_ids").toString().matches(".*\\b" + childId + "\\b.*|\\[]"))) events.add(o);
        }
        // Sorted on the start_date text, which gives date order when all dates share one format;
        // the tests compare with equals, so the screen must show that same order.
        events.sort((a, b) -> a.get("start_date").getAsString().compareTo(b.get("start_date").getAsString()));
        List<String> titles = new ArrayList<>();
        for (JsonObject o : events) titles.add(o.get("title").getAsString());
        return titles;
    }
}
