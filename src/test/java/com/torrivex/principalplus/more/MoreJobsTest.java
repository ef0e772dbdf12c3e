/*
 * Walks the More tab's screens for the logged-in parent. moreTab logs in, opens MainActivity, taps
 * the More navigation item and waits for its contact button. next takes the intent the last action
 * started, asserts it targets the expected class and builds that activity; open adds the tap
 * before it, so screens chain one after another. row polls a RecyclerView's attached children for
 * a text and returns the matching child, and dialogView reads from the latest dialog. Results are
 * checked through intents captured by Robolectric and through what the test server records as
 * posted.
 */
package com.torrivex.principalplus.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ChannelActivity;
import com.torrivex.principalplus.activities.ContactsActivity;
import com.torrivex.principalplus.activities.FinanceActivity;
import com.torrivex.principalplus.activities.GeneralEnquiryActivity;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.SettingsActivity;
import com.torrivex.principalplus.activities.SponsorsActivity;
import com.torrivex.principalplus.activities.listings.CategoriesActivity;
import com.torrivex.principalplus.activities.listings.ListingsActivity;
import com.torrivex.principalplus.activities.listings.LocalListingsMenuActivity;
import com.torrivex.principalplus.activities.listings.SubCategoriesActivity;
import com.torrivex.principalplus.feed.FeedTest;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs of the More tab against the stand-in backend, logged in as the seeded parent. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest extends ServerTest {

    /** Logs the seeded parent in, as the launcher does, and opens the More tab. */
    MainActivity moreTab() {
        logInAsParent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_more).performClick();
        // Later findViewById calls on the tab's buttons rely on this wait.
        idleUntil(() -> main.findViewById(R.id.button_contact_info) != null);
        return main;
    }

    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once with both class names when a tap starts another screen than expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        return next(from, type);
    }

    /** Waits for the row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        idleUntil(() -> {
            // Only attached children are searched, so the row must be laid out; the loop stops
            // once found has an entry.
            for (int i = 0; i < list.getChildCount() && found.isEmpty(); i++) {
                // FIND_VIEWS_WITH_TEXT matches TextViews whose text contains the string, ignoring
                // case, anywhere under this child.
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                // The matched view is swapped for the child itself, so the caller gets the whole
                // row to click.
                if (!found.isEmpty()) found.set(0, list.getChildAt(i));
            }
            return !found.isEmpty();
        });
        // found is filled inside the lambda; once the wait returns its first entry is the row.
        return found.get(0);
    }

    static View dialogView(int id) {
        // Relies on the latest dialog being the one the previous tap opened.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The account screen of a cashless community heads its parts by what they hold. */
    @Test
    public void accountScreenHeadsPayingAndThePaymentHistory() {
        moreTab();
        // Built directly rather than through a tap; moreTab is called for its login.
        FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        idleUntil(() -> finance.findViewById(R.id.account_statement_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, finance.findViewById(R.id.cashless).getVisibility());
        // Each heading is taken as the first child of its container.
        assertEquals("Pay fees and projects", ((TextView) ((ViewGroup) finance.findViewById(R.id.cashless)).getChildAt(0)).getText().toString());
        assertEquals("Payment history", ((TextView) ((ViewGroup) finance.findViewById(R.id.account_project_container)).getChildAt(0)).getText().toString());
    }

    @Test
    public void contactsOfTheCommunityShowAndOneIsDialled() {
        ContactsActivity contacts = open(moreTab(), R.id.button_contact_info, ContactsActivity.class);
        // Tapping a contact opens a dialog whose call button starts the dial intent.
        row(contacts.findViewById(R.id.list), "Mrs N. Dlamini").performClick();
        dialogView(R.id.call_button).performClick();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+27215550101", dial.getDataString());
    }

    /** Hidden while a club without enquiries is picked, the button shows again for the school picked next. */
    @Test
    public void enquiryWithoutMessageIsRefusedThenSentAndStored() throws Exception {
        // The server restarts with a seed whose _school_ids becomes [1, 3]; the test then relies
        // on Sunrise Netball being pickable in the filter.
        restartServerWith(seed -> seed.replace("\"_school_ids\": [1]", "\"_school_ids\": [1, 3]"));
        MainActivity main = moreTab();
        // FeedTest's helper drives the filter screen and hands its result back to main.
        FeedTest.filterBy(main, "Sunrise Netball");
        idleUntil(() -> main.findViewById(R.id.button_contact_community).getVisibility() == View.GONE);
        FeedTest.filterBy(main, "Riverside Primary");
        // After the second pick the button must be visible again without a wait.
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_contact_community).getVisibility());
        GeneralEnquiryActivity enquiry = open(main, R.id.button_contact_community, GeneralEnquiryActivity.class);
        ((EditText) enquiry.findViewById(R.id.subject_edit)).setText("Lift club");
        // A RoboMenu filled by the activity's own menu callbacks lets the send item's state be
        // read without an action bar.
        RoboMenu menu = new RoboMenu(enquiry);
        enquiry.onCreateOptionsMenu(menu);
        enquiry.onPrepareOptionsMenu(menu);
        // With a subject but no body, send is disabled.
        assertFalse(menu.findItem(R.id.action_send).isEnabled());
        ((EditText) enquiry.findViewById(R.id.body_edit)).setText("Is there a lift club from Oak Street?");
        // onPrepareOptionsMenu is called again by hand so the menu reflects the new body text.
        enquiry.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_send).isEnabled());
        shadowOf(enquiry).clickMenuItem(R.id.action_send);
        idleUntil(enquiry::isFinishing);
        String stored = server.posted("enquiries");
        // The stored enquiry must carry school_id 1 once Riverside Primary was picked last.
        assertTrue(stored, stored.contains("Lift club") && stored.contains("\"school_id\":1"));
    }

    @Test
    public void channelUnsubscribedThenAllSubscribedAgain() {
        MainActivity main = moreTab();
        // Settings is reached through MainActivity's options menu.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        ListView menu = settings.findViewById(R.id.list);
        // A null view is enough to pick position 1 of the settings list.
        menu.performItemClick(null, 1, 1);
        ChannelActivity channels = next(settings, ChannelActivity.class);
        RecyclerView list = channels.findViewById(R.id.list);
        // The click goes to the row's background view, not to the row.
        row(list, "Sports").findViewById(R.id.background).performClick();
        // The box must also be visible, so a hidden unchecked box does not pass.
        idleUntil(() -> !((CheckBox) row(list, "Sports").findViewById(R.id.subscription_box)).isChecked()
                && row(list, "Sports").findViewById(R.id.subscription_box).getVisibility() == View.VISIBLE);
        CheckBox all = channels.findViewById(R.id.select_all_checkbox);
        assertFalse(all.isChecked());
        // The list's first attached child is clicked; the waits then expect Sports checked again
        // and the select-all box checked.
        list.getChildAt(0).performClick();
        idleUntil(() -> ((CheckBox) row(list, "Sports").findViewById(R.id.subscription_box)).isChecked());
        idleUntil(all::isChecked);
    }

    @Test
    public void listingReachedThroughCategoryAndSubcategoryIsDialled() {
        MainActivity main = moreTab();
        LocalListingsMenuActivity menu = open(main, R.id.button_listings, LocalListingsMenuActivity.class);
        ListView entries = menu.findViewById(R.id.list);
        // Position 0 of the listings menu leads to the categories.
        entries.performItemClick(null, 0, 0);
        CategoriesActivity categories = next(menu, CategoriesActivity.class);
        row(categories.findViewById(R.id.list), "Tutors").performClick();
        SubCategoriesActivity subCategories = next(categories, SubCategoriesActivity.class);
        row(subCategories.findViewById(R.id.list), "Mathematics").performClick();
        ListingsActivity listings = next(subCategories, ListingsActivity.class);
        row(listings.findViewById(R.id.list), "Maths Made Easy").performClick();
        // The listing's dialog holds a call container that starts the dial.
        dialogView(R.id.call_container).performClick();
        assertEquals("tel:+27215550200", shadowOf(listings).getNextStartedActivity().getDataString());
    }

    @Test
    public void sponsorsOfACommunityShowAllZonesNationalOnlyTheMainOne() {
        MainActivity main = moreTab();
        SponsorsActivity sponsors = open(main, R.id.sponsor_container, SponsorsActivity.class);
        View zones = sponsors.findViewById(R.id.sponsors_container);
        // The menu's communities come from Room a moment after the screen opens.
        idleUntil(() -> {
            // Menu item 1 is clicked again on each pass while the zones stay hidden.
            if (zones.getVisibility() != View.VISIBLE) shadowOf(sponsors).clickMenuItem(1);
            return zones.getVisibility() == View.VISIBLE;
        });
        assertEquals("Riverside Primary", ((TextView) sponsors.findViewById(R.id.community_text)).getText().toString());
        // Item -1 must hide the zones container.
        shadowOf(sponsors).clickMenuItem(-1);
        idleUntil(() -> zones.getVisibility() == View.GONE);
    }

    @Test
    public void advertiseWithUsOpensTheBrowser() {
        MainActivity main = moreTab();
        main.findViewById(R.id.button_advertise).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent must carry exactly the so_url string resource.
        assertEquals(main.getString(R.string.so_url), browser.getDataString());
    }
}
