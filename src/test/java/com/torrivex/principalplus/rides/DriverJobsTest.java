/*
 * Exercises the rides module's driver features under Robolectric against a test server. The
 * @Before logs into the host app and then into the module by SMS code, fills in the profile, and
 * keeps the intent that opens the driving-trips list. Tests then drive the vehicle, trip creation,
 * booking approval, in-progress trip, trip update, cancellation and push notification screens.
 * Results are checked on screen and also by calling the server's rides routes directly over HTTP
 * with the module's own stored access token (get and post), using the seeded trip and allocation
 * ids. Most steps wait with idleUntil because the screens load their data asynchronously.
 */
package com.torrivex.principalplus.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.d6RidesActivity;
import com.torrivex.principalplus.receivers.GCMBroadcastReceiver;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import za.co.zenlarel.zenlarel.activities.CreateTripActivity;
import za.co.zenlarel.zenlarel.activities.DrivingTripActivity;
import za.co.zenlarel.zenlarel.activities.EventsActivity;
import za.co.zenlarel.zenlarel.activities.InProgressTripActivity;
import za.co.zenlarel.zenlarel.activities.LoginActivity;
import za.co.zenlarel.zenlarel.activities.LoginCheckActivity;
import za.co.zenlarel.zenlarel.activities.MyDrivingTripsActivity;
import za.co.zenlarel.zenlarel.activities.OTPActivity;
import za.co.zenlarel.zenlarel.activities.ProfileActivity;
import za.co.zenlarel.zenlarel.activities.ProfileSetupActivity;
import za.co.zenlarel.zenlarel.activities.SearchTripsActivity;
import za.co.zenlarel.zenlarel.activities.UpdateTripActivity;
import za.co.zenlarel.zenlarel.activities.VehicleManagementActivity;
import za.co.zenlarel.zenlarel.models.DrivingTrip;
import za.co.zenlarel.zenlarel.services.TrackingService;
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter;
import za.co.zenlarel.zenlarel.viewmodels.InProgressTripViewModel;

/** The rides module's driver jobs against the stand-in server: vehicles, trips, bookings, a trip driven. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest extends ServerTest {

    /**
     * The Robolectric application, used for the module's preferences, content resolver,
     * permissions and started services.
     */
    private Application app;
    /** The module screen "driving trips" opens once the driver is logged in and set up. */
    private Intent drivingTrips;

    /** As RidesEntryTest: the app's user logs in, opens "driving trips", logs into the module by SMS code and sets up her profile. */
    @Before
    public void logInAsDriver() {
        app = RuntimeEnvironment.getApplication();
        RidesEntryTest.logIntoAppWith(server);

        openDrivingTrips();
        // The module's login screen, as started by the login check.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((CountryCodePicker) login.findViewById(R.id.country_code_picker)).setCountryForNameCode("ZA");
        login.findViewById(R.id.button_login).performClick();
        // The OTP screen needs the terms box ticked and the last issued code typed before
        // continuing.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, started(OTPActivity.class)).setup().get();
        ((CheckBox) otp.findViewById(R.id.checkbox_tcs)).setChecked(true);
        ((EditText) otp.findViewById(R.id.pin_view)).setText(server.lastOtp());
        otp.findViewById(R.id.button_continue).performClick();
        // Only removes the profile-setup start from the queue. That screen is not built here; the
        // flow is entered again from the rides screen.
        started(ProfileSetupActivity.class);

        // On this second entry the login check leads to the profile form instead of the login
        // screen.
        openDrivingTrips();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup().get();
        ((EditText) profile.findViewById(R.id.edit_first_name)).setText("Thandi");
        ((EditText) profile.findViewById(R.id.edit_last_name)).setText("Mokoena");
        ((EditText) profile.findViewById(R.id.edit_home_address)).setText("3 Oak Street, Cape Town");
        profile.findViewById(R.id.button_update).performClick();
        // The setup screen is built with a small byte array as the picture. Finishing it starts
        // the driving-trips list, whose intent is kept below.
        Robolectric.buildActivity(ProfileSetupActivity.class, started(ProfileSetupActivity.class).putExtra("BITMAP", new byte[] {1, 2, 3})).setup();
        // Kept so that each test opens the list with the extras the app itself gave it.
        drivingTrips = started(MyDrivingTripsActivity.class);
    }

    private void openDrivingTrips() {
        // A fresh rides screen on each call. The login check it starts decides which screen comes
        // next, and the caller picks that screen up.
        d6RidesActivity rides = Robolectric.buildActivity(d6RidesActivity.class).setup().get();
        rides.findViewById(R.id.button_driving_trips).performClick();
        Robolectric.buildActivity(LoginCheckActivity.class, started(LoginCheckActivity.class)).setup();
    }

    /** What the stand-in server answers the module's user for a rides route (the server's stored state). */
    private JsonElement get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "rides/" + path).openConnection();
            // Uses the module's own preferences class, not the host app's, so the request runs as
            // the module's user.
            c.setRequestProperty("Authorization", "Bearer " + new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(app).getValueString("ACCESS_TOKEN"));
            // A non-success answer makes getInputStream throw, and that is rethrown below as a
            // test failure.
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void driverAddsAVehicleWithItsPicture() {
        VehicleManagementActivity screen = Robolectric.buildActivity(VehicleManagementActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager_vehicles);
        // The organisation spinner may load the vehicles twice: wait until the list stays put for a second.
        Object[] shown = new Object[2];
        idleUntil(() -> {
            if (pager.getAdapter() != shown[0]) {
                shown[0] = pager.getAdapter();
                shown[1] = System.currentTimeMillis();
            }
            // The pager shows one page more than the vehicles stored: two pages here with one
            // vehicle stored, three after the save with two stored.
            return shown[0] != null && pager.getAdapter().getCount() == 2 && System.currentTimeMillis() - (Long) shown[1] > 1000;
        });
        // Page 1 is the page past the stored vehicle, where the new one is entered.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The picture the driver picks, as the image chooser hands it back.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A 40×30 PNG is registered for the content uri, so the app gets readable image bytes when
        // it opens the picked uri through the content resolver.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        ((View) pager.findViewWithTag(1)).findViewById(R.id.button_pick_image).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the chooser as a successful pick, with the uri as the result data.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));

        // Parallel arrays: each value is typed into the field at the same index, so
        // num_passenger_seats is filled from "3".
        int[] fields = {R.id.edit_make, R.id.edit_model, R.id.edit_year,
                R.id.edit_color, R.id.edit_number_plate, R.id.edit_number_of_seats};
        String[] values = {"Honda", "Jazz", "2021", "Red", "CA 777-001", "3"};
        for (int i = 0; i < fields.length; i++) ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        screen.findViewById(R.id.button_update).performClick();
        // The third page appears once the save has completed.
        idleUntil(() -> pager.getAdapter().getCount() == 3);

        JsonArray stored = get("vehicles").getAsJsonArray();
        assertEquals(2, stored.size());
        JsonObject added = stored.get(1).getAsJsonObject();
        assertEquals("Honda", added.get("make").getAsString());
        assertEquals(3, added.get("num_passenger_seats").getAsInt());
        assertEquals("CA 777-001", added.get("number_plate").getAsString());
        // The server stores the uploaded picture under a vehicle image path.
        assertTrue(added.get("image").getAsString().contains("/media/img/vehicle-"));
        // The new vehicle must get the same organisation as the first one.
        assertEquals(stored.get(0).getAsJsonObject().get("organisation_id"), added.get("organisation_id"));

        // Then the first vehicle is saved without a new picture.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.edit_color)).setText("Blue");
        screen.findViewById(R.id.button_update).performClick();
        idleUntil(() -> "Blue".equals(get("vehicles").getAsJsonArray().get(0).getAsJsonObject().get("color").getAsString()));
    }

    /** Posts to a rides route as the module's user (to bring a trip to the state a test starts from). */
    private void post(String path) {
        try {
            // Sends an empty JSON body, and any answer other than 200 fails the test.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "rides/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", "Bearer " + new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(app).getValueString("ACCESS_TOKEN"));
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the reason into the module's reason dialog and submits it. */
    private static void giveReason(String reason) {
        // The dialog's custom view is taken to be the reason EditText.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Ids of the seeded trip that starts today and of its two seeded allocations.
     */
    private static final String TODAYS_TRIP = "7d1e2f30-4a5b-4c6d-8e9f-0a1b2c3d4e51";
    private static final String LINDIWE = "a1000000-0000-4000-8000-000000000001", PIETER = "a1000000-0000-4000-8000-000000000002";

    /** A field of the allocation with the id, as the server stores it ("" when absent). */
    private String allocation(String id, String field) {
        // Missing and JSON-null fields both come back as "", so callers can compare with equals
        // without a null check.
        JsonElement v = allocation(get("driving-trips/" + TODAYS_TRIP).getAsJsonObject(), id).get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private JsonObject allocation(JsonObject trip, String id) {
        // Searches every booking's allocations and returns the first match by id. An unknown id
        // fails the test, not returns null.
        for (JsonElement b : trip.getAsJsonArray("bookings")) {
            for (JsonElement a : b.getAsJsonObject().getAsJsonArray("allocations")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no allocation " + id);
    }

    @Test
    public void driverAcceptsOneBookingRejectsAnotherAndStartsTheTrip() {
        // The trip's "today" is checked against the device clock, which Robolectric keeps in the past.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Opening the trip from the list starts its detail screen, which is built next from that
        // started intent.
        openTodaysTrip();
        Activity trip = Robolectric.buildActivity(DrivingTripActivity.class,
                started(DrivingTripActivity.class)).setup().get();
        // The booking pager exists only after the trip has loaded.
        idleUntil(() -> trip.findViewById(R.id.view_pager_zipalongs) != null
                && ((ViewPager) trip.findViewById(R.id.view_pager_zipalongs)).getAdapter() != null);

        // The last pending booking (Pieter) is shown first: accept it; then Lindiwe's is shown: reject it.
        trip.findViewById(R.id.button_accept).performClick();
        // The accept must reach the server before the next booking is checked.
        idleUntil(() -> "accepted".equals(allocation(PIETER, "approval")));
        // After the accept, page 0 must show the other booking's notes along with the approve and
        // reject buttons.
        idleUntil(() -> ((ViewPager) trip.findViewById(R.id.view_pager_zipalongs)).getCurrentItem() == 0
                && "Waits at the gate".equals(((TextView) trip.findViewById(R.id.text_notes)).getText().toString())
                && trip.findViewById(R.id.container_buttons).isShown());
        trip.findViewById(R.id.button_reject).performClick();
        giveReason("No seat for a booster");
        // The reject goes through the reason dialog, and the reason is stored on the allocation.
        idleUntil(() -> "rejected".equals(allocation(LINDIWE, "approval")));
        assertEquals("No seat for a booster", allocation(LINDIWE, "reason"));

        // No booking waits any more and one is accepted: the trip can start today.
        idleUntil(() -> trip.findViewById(R.id.button_start).isEnabled()
                && trip.findViewById(R.id.button_start).isShown());
        trip.findViewById(R.id.button_start).performClick();
        Intent driving = started(InProgressTripActivity.class);
        // String.valueOf lets the trip's id compare with the constant whatever type getId returns.
        assertEquals(TODAYS_TRIP, String.valueOf(((DrivingTrip) driving.getSerializableExtra("TRIP")).getId()));
        // Starting the trip also changes its status on the server.
        assertEquals("in_progress", get("driving-trips/" + TODAYS_TRIP).getAsJsonObject().get("status").getAsString());
    }

    /** Taps today's seeded trip in the driver's list of driving trips. */
    private void openTodaysTrip() {
        // Rows carry their DrivingTrip as a tag. The loop checks every laid-out row until the
        // seeded trip is found, then clicks it.
        Activity list = Robolectric.buildActivity(MyDrivingTripsActivity.class, drivingTrips).setup().get();
        RecyclerView trips = list.findViewById(R.id.list_trips);
        View[] row = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < trips.getAdapter().getItemCount(); i++) {
                Object tag = laidOutRow(trips, i).getTag();
                if (tag instanceof DrivingTrip
                        && TODAYS_TRIP.equals(String.valueOf(((DrivingTrip) tag).getId()))) row[0] = laidOutRow(trips, i);
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    private static int step(FragmentActivity screen) {
        Integer step = new ViewModelProvider(screen).get(InProgressTripViewModel.class).getCurrentStep().getValue();
        // Reads 0 while the view model's step has no value yet.
        return step == null ? 0 : step;
    }

    @Test
    public void driverPicksUpAndDropsOffWhileTheTripIsTracked() throws Exception {
        // The trip is brought through the server straight to the started state: both allocations
        // accepted, then the trip started.
        post("allocations/" + LINDIWE + "/accept");
        post("allocations/" + PIETER + "/accept");
        post("driving-trips/" + TODAYS_TRIP + "/start");
        // With the fine-location permission granted, the screen starts the tracking service.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        openTodaysTrip();
        InProgressTripActivity driving = Robolectric.buildActivity(
                InProgressTripActivity.class, started(InProgressTripActivity.class)).setup().get();

        // The tracking service the screen starts writes each location fix (here from the test) to the live-location database.
        Intent tracking = shadowOf(app).getNextStartedService();
        // The service is built from the very intent the screen started. startCommand passes flags
        // 0 and start id 1.
        TrackingService service = Robolectric.buildService(
                TrackingService.class, tracking).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The private location callback is read by reflection and given one fix at -33.93, 18.42,
        // as if the location provider had sent it.
        java.lang.reflect.Field callback = service.getClass().getDeclaredField("locationCallback");
        callback.setAccessible(true);
        Location fix = new Location("gps");
        fix.setLatitude(-33.93);
        fix.setLongitude(18.42);
        fix.setTime(1234L);
        ((LocationCallback) callback.get(service)).onLocationResult(
                LocationResult.create(Collections.singletonList(fix)));
        // The service's private user id forms the database path, under the trip id, where the fix
        // is written.
        java.lang.reflect.Field uid = service.getClass().getDeclaredField("userId");
        uid.setAccessible(true);
        Object[] written = new Object[1];
        // The assertion comes right after the listener is added, with no wait, so the test needs
        // the listener to have been called by then.
        FirebaseDatabase.getInstance().getReference(TODAYS_TRIP + "/" + uid.get(service))
                .addValueEventListener(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot snapshot) { written[0] = snapshot.getValue(); }
                    @Override public void onCancelled(DatabaseError error) { }
                });
        // The stored latitude must match the fix to within 1e-9.
        assertEquals(-33.93, (Double) ((Map<?, ?>) written[0]).get("latitude"), 1e-9);

        // Pick-up: Lindiwe (nearest) was not there, Pieter was picked up; then Pieter is dropped off and the trip ends.
        RecyclerView riders = driving.findViewById(R.id.list_zipalongs);
        // Row 0 is rejected with a reason, and its allocation becomes not_picked_up on the server.
        laidOutRow(riders, 0).findViewById(R.id.button_reject).performClick();
        giveReason("Not at the gate");
        idleUntil(() -> "not_picked_up".equals(allocation(LINDIWE, "status")));
        // Accepting row 1 picks that rider up and moves the screen to step 2, which then lists
        // only the rider on board.
        laidOutRow(riders, 1).findViewById(R.id.button_accept).performClick();
        idleUntil(() -> step(driving) == 2);
        assertEquals("picked_up", allocation(PIETER, "status"));
        assertEquals(1, riders.getAdapter().getItemCount());
        // Accepting the remaining row drops the rider off and moves to step 3, where the action
        // button ends the trip and closes the screen.
        laidOutRow(riders, 0).findViewById(R.id.button_accept).performClick();
        idleUntil(() -> step(driving) == 3);
        assertEquals("dropped_off", allocation(PIETER, "status"));
        driving.findViewById(R.id.button_action).performClick();
        idleUntil(driving::isFinishing);
        assertEquals("completed", get("driving-trips/" + TODAYS_TRIP).getAsJsonObject().get("status").getAsString());
    }

    /** Sets the time in the latest time dialog and confirms it. */
    private static void chooseTime(int hour, int minute) {
        // Takes the latest dialog and casts it, so a time dialog must be the one showing.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks (or, picked again, takes out) the day so many days from today in the trip's multi-day picker. */
    private static void pickDay(Activity screen, int daysAhead) {
        // Each pick toggles the day: picking a day already chosen removes it. The day is counted
        // from the current Calendar time, so it rolls into the next month when needed.
        screen.findViewById(R.id.edit_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Formats the day as yyyy-MM-dd in the US locale. Calendar.add rolls the month over, so
        // day 31 plus one gives day 1 of the next month.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** The server's trips of the driver with the description. */
    private List<String> startsOf(String description) {
        List<String> out = new ArrayList<>();
        JsonObject all = get("driving-trips").getAsJsonObject();
        // Collects start dates from "current" first and then "past", in the order the server lists
        // them.
        for (String part : new String[] {"current", "past"}) {
            for (JsonElement t : all.getAsJsonArray(part)) {
                if (description.equals(t.getAsJsonObject().get("description").getAsString())) out.add(t.getAsJsonObject().get("start_date").getAsString());
            }
        }
        return out;
    }

    /** The message of the module's showing alert, if any. */
    private static String message() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when there is no alert, when it is not showing, or when its message is empty.
        CharSequence m = d == null || !d.isShowing() ? null : shadowOf(d).getMessage();
        return m == null || m.length() == 0 ? null : m.toString();
    }

    /** Confirms the trip in the module's confirmation dialog. */
    private static void confirm() {
        // The confirmation is an androidx AlertDialog, so it is cast to that type to reach its
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void driverOffersATripOnTwoDatesAndARefusedDateSaysWhy() {
        Activity list = Robolectric.buildActivity(MyDrivingTripsActivity.class, drivingTrips).setup().get();
        // The list's calendar must be visible before the create button is used.
        idleUntil(() -> list.findViewById(R.id.container_calendar).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.button_create_trip).performClick();
        Activity create = Robolectric.buildActivity(CreateTripActivity.class,
                started(CreateTripActivity.class)).setup().get();
        // Creating a trip first opens the terms dialog. This waits for its text view and then
        // accepts it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_t_c) != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewPager vehicles = create.findViewById(R.id.view_pager_vehicles);
        idleUntil(() -> vehicles.getAdapter() != null);

        ((EditText) create.findViewById(R.id.edit_event_name)).setText("Sports practice");
        create.findViewById(R.id.edit_event_address).performClick();
        // The address click starts the Places autocomplete for a result. Its screen is built, the
        // address is typed into the EditText found as the content root's first child, and Done is
        // pressed.
        Intent places = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity placePicker = Robolectric.buildActivity(AutocompleteActivity.class, places).setup().get();
        EditText address = (EditText) ((ViewGroup) placePicker.findViewById(android.R.id.content)).getChildAt(0);
        address.setText("12 River Road, Cape Town");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The picker's result is handed back by hand to the create screen.
        shadowOf(create).receiveResult(places, shadowOf(placePicker).getResultCode(), shadowOf(placePicker).getResultIntent());

        // Tomorrow and in three days, when the driver already drives a trip there: the server refuses that date.
        pickDay(create, 1);
        pickDay(create, 3);
        create.findViewById(R.id.edit_time).performClick();
        chooseTime(8, 0);
        create.findViewById(R.id.button_next).performClick();
        confirm();
        idleUntil(() -> message() != null);
        assertEquals("You already drive a trip there on " + day(3) + ".", message());
        // After the refusal no trip with this description exists, not even for day 1.
        assertTrue(startsOf("Sports practice").isEmpty());

        // The third day taken out, the day after tomorrow added: both dates are created.
        pickDay(create, 3);
        pickDay(create, 2);
        create.findViewById(R.id.edit_time).performClick();
        chooseTime(8, 0);
        create.findViewById(R.id.button_next).performClick();
        confirm();
        idleUntil(() -> startsOf("Sports practice").size() == 2);
        List<String> starts = startsOf("Sports practice");
        // The two trips must start on days 1 and 2, in the order the server lists them.
        assertTrue(starts.get(0).startsWith(day(1)) && starts.get(1).startsWith(day(2)));
        // The done step shares the offer with the driver's name.
        idleUntil(() -> create.findViewById(R.id.button_share) != null);
        create.findViewById(R.id.button_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(share.getAction())) share = shadowOf(app).getNextStartedActivity();
        // The shared text inside the chooser must contain the driver's full name as entered in the
        // profile.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Thandi Mokoena"));
    }

    @Test
    public void driverCreatesATripForAnEventFromItsPlace() {
        Activity create = Robolectric.buildActivity(CreateTripActivity.class).setup().get();
        idleUntil(() -> create.findViewById(R.id.button_events) != null);
        create.findViewById(R.id.button_events).performClick();
        Activity events = Robolectric.buildActivity(EventsActivity.class, started(EventsActivity.class)).setup().get();
        RecyclerView list = events.findViewById(R.id.list_events);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        laidOutRow(list, 0).performClick();
        // Picking an event starts a new create screen, which opens with the event's place filled
        // in.
        Activity forEvent = Robolectric.buildActivity(CreateTripActivity.class, started(CreateTripActivity.class)).setup().get();
        idleUntil(() -> ((ViewPager) forEvent.findViewById(R.id.view_pager_vehicles)).getAdapter() != null);
        // The form opens with the event's place, as a picked place fills it.
        assertEquals("Evening concert", ((EditText) forEvent.findViewById(R.id.edit_event_address)).getText().toString());

        ((EditText) forEvent.findViewById(R.id.edit_event_name)).setText("Lift to the concert");
        pickDay(forEvent, 1);
        forEvent.findViewById(R.id.edit_time).performClick();
        chooseTime(18, 0);
        forEvent.findViewById(R.id.button_next).performClick();
        confirm();
        JsonObject[] made = new JsonObject[1];
        idleUntil(() -> {
            for (JsonElement t : get("driving-trips").getAsJsonObject().getAsJsonArray("current")) {
                if ("Lift to the concert".equals(t.getAsJsonObject().get("description").getAsString())) made[0] = t.getAsJsonObject();
            }
            return made[0] != null;
        });
        // The trip's place id and destination are built from the event's place.
        assertEquals("place:School hall, 12 River Road, Cape Town", made[0].get("google_place_id").getAsString());
        assertEquals("School hall, 12 River Road, Cape Town", made[0].get("destination_address").getAsString());

        // The rider's events list counts the trip for the event, in the way it goes.
        d6RidesActivity rides = Robolectric.buildActivity(d6RidesActivity.class).setup().get();
        rides.findViewById(R.id.button_book_trip).performClick();
        Robolectric.buildActivity(LoginCheckActivity.class, started(LoginCheckActivity.class)).setup();
        Activity search = Robolectric.buildActivity(SearchTripsActivity.class, started(SearchTripsActivity.class)).setup().get();
        search.findViewById(R.id.button_events).performClick();
        Activity riderEvents = Robolectric.buildActivity(EventsActivity.class, started(EventsActivity.class)).setup().get();
        RecyclerView counted = riderEvents.findViewById(R.id.list_events);
        idleUntil(() -> counted.getAdapter() != null && counted.getAdapter().getItemCount() > 1);
        // The trip's direction decides which count becomes 1: "to" gives "1 there" and "0 back";
        // any other value gives "0 there" and "1 back".
        boolean there = "to".equals(made[0].get("direction").getAsString());
        assertEquals(there ? "1 there" : "0 there", ((TextView) laidOutRow(counted, 0).findViewById(R.id.text_num_trips_there)).getText().toString());
        assertEquals(there ? "0 back" : "1 back", ((TextView) laidOutRow(counted, 0).findViewById(R.id.text_num_trips_back)).getText().toString());
    }

    @Test
    public void driverChangesATripsTime() {
        // The id of a second seeded trip, which does not start today.
        String later = "7d1e2f30-4a5b-4c6d-8e9f-0a1b2c3d4e52";
        Activity trip = Robolectric.buildActivity(DrivingTripActivity.class,
                new Intent(app, DrivingTripActivity.class).putExtra("TRIP_ID", later)).setup().get();
        idleUntil(() -> trip.findViewById(R.id.view_pager_driving_trip) != null
                && ((ViewPager) trip.findViewById(R.id.view_pager_driving_trip)).getAdapter() != null);
        // The edit menu item starts the update screen.
        shadowOf(trip).clickMenuItem(R.id.action_edit);
        Activity edit = Robolectric.buildActivity(UpdateTripActivity.class,
                started(UpdateTripActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.edit_time).performClick();
        chooseTime(9, 15);
        edit.findViewById(R.id.button_update).performClick();
        // Waits until the stored start no longer holds the seeded 07:30 time.
        idleUntil(() -> !get("driving-trips/" + later).getAsJsonObject().get("start_date").getAsString().contains("T07:30"));

        Calendar start = Calendar.getInstance();
        // The start is parsed with the app's date adapter, and the hour and minute are checked in
        // the device's time zone.
        start.setTime(DateTypeAdapter.INSTANCE.toDate(get("driving-trips/" + later).getAsJsonObject().get("start_date").getAsString()));
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, start.get(Calendar.MINUTE));
        // The update screen must go on to show its next button.
        idleUntil(() -> edit.findViewById(R.id.button_next) != null);
    }

    @Test
    public void driverCancelsATripWithAReason() {
        String later = "7d1e2f30-4a5b-4c6d-8e9f-0a1b2c3d4e52";
        Activity trip = Robolectric.buildActivity(DrivingTripActivity.class,
                new Intent(app, DrivingTripActivity.class).putExtra("TRIP_ID", later)).setup().get();
        idleUntil(() -> trip.findViewById(R.id.button_cancel_booking) != null);
        // The cancel goes through the reason dialog, and the reason is stored on the trip.
        trip.findViewById(R.id.button_cancel_booking).performClick();
        giveReason("The car is in for repairs");
        idleUntil(() -> "cancelled".equals(get("driving-trips/" + later).getAsJsonObject().get("status").getAsString()));
        assertEquals("The car is in for repairs", get("driving-trips/" + later).getAsJsonObject().get("reason").getAsString());
        // A confirming alert follows the cancel; pressing its positive button must close the trip
        // screen.
        idleUntil(() -> message() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(trip::isFinishing);
    }

    @Test
    public void aNewBookingPushOpensTheDrivingTripOnThatBooking() {
        Bundle data = new Bundle();
        // The push data: a JSON payload of type driver_new_booking with the seeded trip, a booking
        // and one pending allocation id, plus a title and body.
        data.putString("zenlarel", "{\"type\": \"driver_new_booking\", \"trip_id\": \"" + TODAYS_TRIP
                + "\", \"booking_id\": \"0b9a8c7d-1e2f-4a3b-9c4d-5e6f7a8b9c01\", \"pending_allocation_ids\": [\"" + LINDIWE + "\"]}");
        data.putString("title", "New booking");
        data.putString("body", "Lindiwe booked a seat");
        GCMBroadcastReceiver receiver =
                Robolectric.buildService(GCMBroadcastReceiver.class).create().get();
        // The receiver is built as a service and handed the message directly.
        receiver.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the one checked.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New booking", shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent must open the driving trip screen.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DrivingTripActivity.class.getName(), tap.getComponent().getClassName());
        Activity trip = Robolectric.buildActivity(DrivingTripActivity.class, tap).setup().get();
        idleUntil(() -> trip.findViewById(R.id.view_pager_zipalongs) != null
                && ((ViewPager) trip.findViewById(R.id.view_pager_zipalongs)).getAdapter() != null);
        ViewPager passengers = trip.findViewById(R.id.view_pager_zipalongs);
        // The screen opens on page 0, showing the pending booking from the push.
        assertEquals(0, passengers.getCurrentItem());
        assertEquals("Waits at the gate", ((TextView) trip.findViewById(R.id.text_notes)).getText().toString());
    }
}
