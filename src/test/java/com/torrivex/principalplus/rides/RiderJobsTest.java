package com.torrivex.principalplus.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.firebase.messaging.RemoteMessage;
import com.torrivex.principalplus.activities.d6RidesActivity;
import com.torrivex.principalplus.receivers.GCMBroadcastReceiver;
import com.torrivex.principalplus.standin.Paying;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import za.co.zenlarel.zenlarel.R;
import za.co.zenlarel.zenlarel.activities.AddCardActivity;
import za.co.zenlarel.zenlarel.activities.CreateRiderRequestActivity;
import za.co.zenlarel.zenlarel.activities.CreateTripActivity;
import za.co.zenlarel.zenlarel.activities.EventsActivity;
import za.co.zenlarel.zenlarel.activities.LiveTrackingActivity;
import za.co.zenlarel.zenlarel.utils.Globals;
import za.co.zenlarel.zenlarel.activities.PaymentActivity;
import za.co.zenlarel.zenlarel.activities.RiderRequestsActivity;
import za.co.zenlarel.zenlarel.activities.UpdateRiderRequestActivity;
import za.co.zenlarel.zenlarel.activities.ZenlarelManagementActivity;
import za.co.zenlarel.zenlarel.sdk.Zenlarel;
import za.co.zenlarel.zenlarel.viewmodels.BookTripViewModel;
import com.oppwa.mobile.connect.service.ConnectService;
import za.co.zenlarel.zenlarel.activities.BookTripActivity;
import za.co.zenlarel.zenlarel.activities.BookedTripActivity;
import za.co.zenlarel.zenlarel.activities.LoginCheckActivity;
import za.co.zenlarel.zenlarel.activities.MyBookedTripsActivity;
import za.co.zenlarel.zenlarel.activities.SearchTripsActivity;

/** The rider's jobs of the rides module against the stand-in server, from the trip search the module opens. */
@RunWith(RobolectricTestRunner.class)
public class RiderJobsTest extends ServerTest {

    /** Booking needs a card on file, which the seed gives no rider. */
    @Before
    public void cardOnFile() {
        Paying.riderCard(server);
    }

    /**
     * Builds the screen from the intent that started(screen) gives, so it receives the extras the
     * previous screen passed, then runs setup to bring it to the resumed, visible state.
     */
    private static <A extends Activity> A open(Class<A> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /**
     * Returns the text of the TextView with this id under v; the cast fails if that view is not a
     * TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A trip as the server keeps it. */
    private JsonObject trip(int index) {
        // Parses the server's whole stored rides_trips table on every call, so a check inside
        // idleUntil sees the latest seat counts.
        return JsonParser.parseString(server.posted("rides_trips")).getAsJsonArray().get(index).getAsJsonObject();
    }

    private RecyclerView tripsFound(SearchTripsActivity search, int count) {
        RecyclerView list = search.findViewById(R.id.list_trips);
        // The list holds one row beyond the trips, so count 1 waits for 2 items;
        // riderRequestIsCreatedListedAndDeleted clicks that extra row, at index count, for its
        // request-trip button.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1);
        return list;
    }

    /** Books the first trip found for the seeded passenger Lerato, through the booking steps. */
    private BookTripActivity bookForLerato(SearchTripsActivity search) {
        // Clicking the first trip only records the booking intent, which open then turns into the
        // BookTripActivity.
        laidOutRow(tripsFound(search, 1), 0).performClick();
        BookTripActivity book = open(BookTripActivity.class);
        RecyclerView passengers = book.findViewById(R.id.list_zipalongs);
        // Row 1 of the two passenger rows is the seeded Lerato, whose name is checked before she
        // is picked.
        idleUntil(() -> passengers.getAdapter().getItemCount() == 2);
        assertEquals("Lerato Mokoena", text(laidOutRow(passengers, 1), R.id.text_zenlarel_name));
        laidOutRow(passengers, 1).performClick();
        // Three presses of Next walk the remaining booking steps; the idleUntil with an
        // always-true condition sits between presses so each one's queued work can run first.
        for (int step = 0; step < 3; step++) {
            book.findViewById(R.id.button_next).performClick();
            idleUntil(() -> true);
        }
        // The booking is done once the heading reads the booked string with "!" appended.
        idleUntil(() -> text(book.getWindow().getDecorView(), R.id.heading_line_2).equals(book.getString(R.string.zp_booked) + "!"));
        return book;
    }

    @Test
    public void searchFindsTheSeededTripsOfEachDirection() {
        SearchTripsActivity search = RidesEntryTest.openTripSearch(server);
        // One trip there: the seeded trip already in progress is not offered.
        assertEquals("Morning school run", text(laidOutRow(tripsFound(search, 1), 0), R.id.text_name));
        // The switch turns the search to the other direction, whose single seeded trip replaces
        // the first in row 0.
        search.findViewById(R.id.button_switch).performClick();
        idleUntil(() -> text(laidOutRow(tripsFound(search, 1), 0), R.id.text_name).equals("Home after sports"));
    }

    @Test
    public void bookingForAPassengerTakesASeat() {
        bookForLerato(RidesEntryTest.openTripSearch(server));
        // The booked trip's free seats fall from 3 to 2; the cancelling test waits for them to
        // return to 3.
        assertEquals(2, trip(0).get("available_seats").getAsInt());
        // The new booking's first allocation holds the chosen passenger and the pickup address
        // stored for the seat.
        JsonObject seat = trip(0).getAsJsonArray("_bookings").get(0).getAsJsonObject().getAsJsonArray("allocations").get(0).getAsJsonObject();
        assertEquals("Lerato", seat.get("passenger_first_name").getAsString());
        assertEquals("3 Oak Street, Cape Town", seat.get("address").getAsString());
    }

    @Test
    public void bookedTripIsListedAndItsSeatCancelled() {
        bookForLerato(RidesEntryTest.openTripSearch(server));
        // The trip just booked is the first row of the rider's booked trips.
        laidOutRow(bookedTrips(), 0).performClick();
        BookedTripActivity trip = open(BookedTripActivity.class);
        // The cancel button is waited for because the trip screen fills in after its data loads.
        idleUntil(() -> trip.findViewById(R.id.button_cancel_booking) != null
                && trip.findViewById(R.id.button_cancel_booking).getVisibility() == View.VISIBLE);
        trip.findViewById(R.id.button_cancel_booking).performClick();
        // Cancelling asks for a reason in a dialog whose content view is an EditText.
        AlertDialog reason = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(reason).getView()).setText("Sick today");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The seat goes back to the trip, 2 to 3, before the screen's status shows cancelled.
        idleUntil(() -> trip(0).get("available_seats").getAsInt() == 3);
        idleUntil(() -> text(trip.getWindow().getDecorView(), R.id.text_status).equals(trip.getString(R.string.zp_status_cancelled)));
    }

    /** The rider's booked trips, opened from the app's rides screen. */
    private static RecyclerView bookedTrips() {
        // The button lives in the host app's layout, so its id comes from that app's R class, not
        // the module's.
        Robolectric.buildActivity(d6RidesActivity.class).setup().get().findViewById(com.torrivex.principalplus.R.id.button_booked_trips).performClick();
        // The click leads through the login check, then the booked-trips list, each built from the
        // intent the previous screen started.
        open(LoginCheckActivity.class);
        RecyclerView list = open(MyBookedTripsActivity.class).findViewById(R.id.list_trips);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void riderRequestIsCreatedListedAndDeleted() {
        SearchTripsActivity search = RidesEntryTest.openTripSearch(server);
        // Row 1, the extra row after the one trip found, carries the button for asking a driver
        // for a trip.
        laidOutRow(tripsFound(search, 1), 1).findViewById(R.id.button_request_trip).performClick();
        CreateRiderRequestActivity create = open(CreateRiderRequestActivity.class);
        ((EditText) create.findViewById(R.id.edit_description)).setText("Mondays to the swimming gala");
        create.findViewById(R.id.button_next).performClick();
        // The request counts as created once the server's stored requests contain its description.
        idleUntil(() -> server.posted("rides_rider_requests").contains("swimming gala"));

        JsonObject stored = JsonParser.parseString(server.posted("rides_rider_requests")).getAsJsonArray().get(0).getAsJsonObject();
        // The requests list is opened straight from an intent carrying the stored request's
        // organisation id.
        RiderRequestsActivity requests = Robolectric.buildActivity(RiderRequestsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RiderRequestsActivity.class).putExtra("ORGANISATION_ID", stored.get("organisation_id").getAsString())).setup().get();
        RecyclerView list = requests.findViewById(R.id.list_requests);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Mondays to the swimming gala", text(laidOutRow(list, 0), R.id.text_description));
        // A rider's own request row offers no create-trip button.
        assertNull(laidOutRow(list, 0).findViewById(R.id.button_create_trip));
        laidOutRow(list, 0).findViewById(R.id.button_edit).performClick();
        // The edit screen is built from the intent the row's edit button started.
        UpdateRiderRequestActivity edit = Robolectric.buildActivity(UpdateRiderRequestActivity.class, shadowOf(requests).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edit_description)).setText("Mondays and Fridays to the gala");
        edit.findViewById(R.id.button_update).performClick();
        idleUntil(() -> server.posted("rides_rider_requests").contains("Mondays and Fridays"));
        // The delete is confirmed in a dialog, and the request is then checked for
        // "_archived":true in the stored data.
        laidOutRow(list, 0).findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.posted("rides_rider_requests").contains("\"_archived\":true"));
    }

    @Test
    public void passengerIsAdded() {
        // Passenger management is started from the search screen, and the activity it starts is
        // opened next.
        Zenlarel.Companion.toZipalongs(RidesEntryTest.openTripSearch(server));
        ZenlarelManagementActivity passengers = open(ZenlarelManagementActivity.class);
        ViewPager pager = passengers.findViewById(R.id.view_pager_zipalongs);
        // Two pages at first: the seeded Lerato and the blank page for adding a passenger.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Page 1 is the blank page, whose fields become the new passenger.
        pager.setCurrentItem(1);
        ((EditText) passengers.findViewById(R.id.edit_first_name)).setText("Kabelo");
        ((EditText) passengers.findViewById(R.id.edit_last_name)).setText("Mokoena");
        passengers.findViewById(R.id.button_update).performClick();
        // The list reloads from the server: Lerato, Kabelo and the blank "add" page.
        idleUntil(() -> pager.getAdapter().getCount() == 3);
    }

    @Test
    public void addingACardEndsUnpaid() {
        RidesEntryTest.openTripSearch(server);
        // The application's shadow is needed to route the checkout SDK's service binding.
        Application app = RuntimeEnvironment.getApplication();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The card on file added before each test is shown through the card-number format with
        // "4242".
        assertEquals(payment.getString(R.string.zp_card_format, "4242"), text(payment.getWindow().getDecorView(), R.id.text_card_number));
        payment.findViewById(R.id.button_add_card).performClick();
        // On a device the checkout SDK's service binds; here its stand-in does.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectService.class),
                Robolectric.setupService(ConnectService.class).onBind(null));
        // The add-card screen is built from the intent the payment screen started.
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, shadowOf(payment).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edit_card_holder)).setText("T Mokoena");
        ((EditText) add.findViewById(R.id.edit_card_number)).setText("4111111111111111");
        ((EditText) add.findViewById(R.id.edit_cvv)).setText("123");
        add.findViewById(R.id.button_submit).performClick();
        // Submitting ends in a toast that no payment provider is present.
        idleUntil(() -> "No payment provider in this build".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the checkout as unpaid, and the add-card screen returns
        // RESULT_CANCELED.
        assertTrue(server.posted("rides_checkouts").contains("\"paid\":false"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        // The stored rider is kept: the payment screen still shows the card on file.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals(payment.getString(R.string.zp_card_format, "4242"), text(again.getWindow().getDecorView(), R.id.text_card_number));
    }

    @Test
    public void eventsOfTheOrganisationAreListedAndOneIsBookedFor() {
        // The events button on the search screen opens the organisation's events.
        RidesEntryTest.openTripSearch(server).findViewById(R.id.button_events).performClick();
        EventsActivity events = open(EventsActivity.class);
        RecyclerView list = events.findViewById(R.id.list_events);
        // More than one row is waited for, and row 0 is checked to be the seeded concert.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals("Evening concert", text(laidOutRow(list, 0), R.id.text_name));
        laidOutRow(list, 0).performClick();
        BookTripActivity book = open(BookTripActivity.class);
        // Picking the event hands it to the booking screen's view model, where its name is read
        // back.
        assertEquals("Evening concert", new ViewModelProvider(book).get(BookTripViewModel.class).getEvent().getValue().getName());
        // The event's booking asks the direction, then searches the trips to the event's place:
        // none, so the rider is offered to drive there.
        book.findViewById(R.id.button_next).performClick();
        // The drivers list exists but is hidden when the search finds no trips.
        idleUntil(() -> book.findViewById(R.id.list_drivers) != null && book.findViewById(R.id.list_drivers).getVisibility() == View.GONE);
        book.findViewById(R.id.button_drive_for_trip).performClick();
        // Offering to drive starts the trip-creation screen.
        assertEquals(CreateTripActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    /** Live tracking, opened from a booked trip in progress in the rider's list, closes asking for a refresh when the driver's "trip ended" push arrives. */
    @Test
    public void liveTrackingClosesWhenTheTripEnds() throws Exception {
        // The rider's seat on the seeded trip in progress, booked before this run.
        String tripId = "6f1d2c3a-0b7e-4f5a-9c21-7d3e5a1b0003", rider = "0c9a8b7d-2e3f-4a5b-8c6d-1e2f3a4b0999";
        // The server restarts from an altered seed: the profile under that key gets the fixed
        // rider id, and the trip at index 2 gets a booking for that rider with an accepted seat
        // for Lerato.
        restartServerWith(text -> {
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            seed.getAsJsonObject("rides_profiles").getAsJsonObject("27821234567").addProperty("id", rider);
            seed.getAsJsonArray("rides_trips").get(2).getAsJsonObject().getAsJsonArray("_bookings").add(JsonParser.parseString("{\"id\": \"" + UUID.randomUUID()
                    + "\", \"_user_id\": \"" + rider + "\", \"allocations\": [{\"id\": \"" + UUID.randomUUID() + "\", \"passenger_first_name\": \"Lerato\", \"approval\": \"accepted\"}]}"));
            return seed.toString();
        });
        RidesEntryTest.openTripSearch(server);
        RecyclerView list = bookedTrips();
        // The in-progress trip is taken as the last row of the rider's booked trips.
        laidOutRow(list, list.getAdapter().getItemCount() - 1).performClick();
        BookedTripActivity trip = open(BookedTripActivity.class);
        // Live tracking is pressed only once its button is enabled for the in-progress trip.
        idleUntil(() -> trip.findViewById(R.id.button_live_tracking) != null && trip.findViewById(R.id.button_live_tracking).isEnabled());
        trip.findViewById(R.id.button_live_tracking).performClick();
        // Turned, the screen keeps one map.
        LiveTrackingActivity tracking = Robolectric.buildActivity(LiveTrackingActivity.class, started(LiveTrackingActivity.class)).setup().recreate().get();
        assertEquals(1, tracking.getSupportFragmentManager().getFragments().stream().filter(f -> "MAP_FRAGMENT".equals(f.getTag())).count());
        // The screen is tracking the trip the seed booked.
        assertEquals(tripId, tracking.getIntent().getStringExtra("TRIP_ID"));
        Bundle data = new Bundle();
        // The push payload is JSON under the "zenlarel" key, naming the trip-ended type and the
        // trip.
        data.putString("zenlarel", "{\"type\": \"" + Globals.PUSH_RIDER_TRIP_ENDED + "\", \"trip_id\": \"" + tripId + "\"}");
        // The message is delivered through the app's messaging service as a real push would be.
        Robolectric.buildService(GCMBroadcastReceiver.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The dialog is matched by its trip-ended title, since another dialog could be the latest
        // one.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && tracking.getString(R.string.zp_trip_ended).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button closes the dialog, and the screen then finishes with RESULT_REFRESH
        // so the trip screen can reload.
        ended.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleUntil(tracking::isFinishing);
        assertEquals(Globals.RESULT_REFRESH, shadowOf(tracking).getResultCode());
    }
}
