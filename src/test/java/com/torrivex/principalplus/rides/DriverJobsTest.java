package com.torrivex.principalplus.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import za.co.zenlarel.zenlarel.activities.LoginActivity;
import za.co.zenlarel.zenlarel.activities.LoginCheckActivity;
import za.co.zenlarel.zenlarel.activities.OTPActivity;
import za.co.zenlarel.zenlarel.activities.ProfileActivity;
import za.co.zenlarel.zenlarel.activities.ProfileSetupActivity;
import za.co.zenlarel.zenlarel.activities.VehicleManagementActivity;
import za.co.zenlarel.zenlarel.models.ZenlarelConfig;
import za.co.zenlarel.zenlarel.sdk.Zenlarel;

/** The rides module's driver jobs against the stand-in server: vehicles, trips, bookings, a trip driven. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest extends ServerTest {

    private Application app;
    /** The module screen "driving trips" opens once the driver is logged in and set up. */
    private Intent drivingTrips;

    /** As RidesEntryTest: the app's user logs in, opens "driving trips", logs into the module by SMS code and sets up her profile. */
    @Before
    public void logInAsDriver() {
        app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("test").setProjectId("test").build());
        logInAsParent();
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(app);
        User user = new Gson().fromJson(spm.getString("USER"), User.class);
        new Zenlarel(app, new ZenlarelConfig(app.getString(R.string.zenlarel_client_id), app.getString(R.string.zenlarel_client_secret),
                user.getCell(), user.getFirstName(), user.getLastName(), user.getResidentialAddress(), null, null,
                String.valueOf(spm.getInt("APP_ID")), spm.getString("GCM"), user.getId()));

        openDrivingTrips();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((CountryCodePicker) login.findViewById(za.co.zenlarel.zenlarel.R.id.country_code_picker)).setCountryForNameCode("ZA");
        login.findViewById(za.co.zenlarel.zenlarel.R.id.button_login).performClick();
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, started(OTPActivity.class)).setup().get();
        ((CheckBox) otp.findViewById(za.co.zenlarel.zenlarel.R.id.checkbox_tcs)).setChecked(true);
        ((EditText) otp.findViewById(za.co.zenlarel.zenlarel.R.id.pin_view)).setText(server.lastOtp());
        otp.findViewById(za.co.zenlarel.zenlarel.R.id.button_continue).performClick();
        started(ProfileSetupActivity.class);

        openDrivingTrips();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup().get();
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_first_name)).setText("Thandi");
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_last_name)).setText("Mokoena");
        ((EditText) profile.findViewById(za.co.zenlarel.zenlarel.R.id.edit_home_address)).setText("3 Oak Street, Cape Town");
        profile.findViewById(za.co.zenlarel.zenlarel.R.id.button_update).performClick();
        Robolectric.buildActivity(ProfileSetupActivity.class, started(ProfileSetupActivity.class).putExtra("BITMAP", new byte[] {1, 2, 3})).setup();
        drivingTrips = started(za.co.zenlarel.zenlarel.activities.MyDrivingTripsActivity.class);
    }

    private void openDrivingTrips() {
        d6RidesActivity rides = Robolectric.buildActivity(d6RidesActivity.class).setup().get();
        rides.findViewById(R.id.button_driving_trips).performClick();
        Robolectric.buildActivity(LoginCheckActivity.class, started(LoginCheckActivity.class)).setup();
    }

    /** The next screen of the given class started (by any activity: Robolectric keeps one list), others skipped. */
    private Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the stand-in server answers the module's user for a rides route (the server's stored state). */
    private JsonElement get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "rides/" + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(app).getValueString("ACCESS_TOKEN"));
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void driverAddsAVehicleWithItsPicture() {
        VehicleManagementActivity screen = Robolectric.buildActivity(VehicleManagementActivity.class).setup().get();
        ViewPager pager = screen.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_vehicles);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The picture the driver picks, as the image chooser hands it back.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        ((android.view.View) pager.findViewWithTag(1)).findViewById(za.co.zenlarel.zenlarel.R.id.button_pick_image).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));

        int[] fields = {za.co.zenlarel.zenlarel.R.id.edit_make, za.co.zenlarel.zenlarel.R.id.edit_model, za.co.zenlarel.zenlarel.R.id.edit_year,
                za.co.zenlarel.zenlarel.R.id.edit_color, za.co.zenlarel.zenlarel.R.id.edit_number_plate, za.co.zenlarel.zenlarel.R.id.edit_number_of_seats};
        String[] values = {"Honda", "Jazz", "2021", "Red", "CA 777-001", "3"};
        for (int i = 0; i < fields.length; i++) ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        screen.findViewById(za.co.zenlarel.zenlarel.R.id.button_update).performClick();
        idleUntil(() -> pager.getAdapter().getCount() == 3);

        JsonArray stored = get("vehicles").getAsJsonArray();
        assertEquals(2, stored.size());
        JsonObject added = stored.get(1).getAsJsonObject();
        assertEquals("Honda", added.get("make").getAsString());
        assertEquals(3, added.get("num_passenger_seats").getAsInt());
        assertEquals("CA 777-001", added.get("number_plate").getAsString());
        assertTrue(added.get("image").getAsString().contains("/media/img/vehicle-"));
    }

    /** Posts to a rides route as the module's user (to bring a trip to the state a test starts from). */
    private void post(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "rides/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", "Bearer " + new za.co.zenlarel.zenlarel.utils.SharedPreferencesManager(app).getValueString("ACCESS_TOKEN"));
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the reason into the module's reason dialog and submits it. */
    private static void giveReason(String reason) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static final String TODAYS_TRIP = "7d1e2f30-4a5b-4c6d-8e9f-0a1b2c3d4e51";
    private static final String LINDIWE = "a1000000-0000-4000-8000-000000000001", PIETER = "a1000000-0000-4000-8000-000000000002";

    /** A field of the allocation with the id, as the server stores it ("" when absent). */
    private String allocation(String id, String field) {
        JsonElement v = allocation(get("driving-trips/" + TODAYS_TRIP).getAsJsonObject(), id).get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private JsonObject allocation(JsonObject trip, String id) {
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
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        openTodaysTrip();
        Activity trip = Robolectric.buildActivity(za.co.zenlarel.zenlarel.activities.DrivingTripActivity.class,
                started(za.co.zenlarel.zenlarel.activities.DrivingTripActivity.class)).setup().get();
        idleUntil(() -> trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_zipalongs) != null
                && ((ViewPager) trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_zipalongs)).getAdapter() != null);
        ViewPager passengers = trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_zipalongs);

        // The last pending booking (Pieter) is shown first: accept it; then Lindiwe's is shown: reject it.
        trip.findViewById(za.co.zenlarel.zenlarel.R.id.button_accept).performClick();
        idleUntil(() -> "accepted".equals(allocation(PIETER, "approval")));
        idleUntil(() -> passengers.getCurrentItem() == 0 && trip.findViewById(za.co.zenlarel.zenlarel.R.id.container_buttons).isShown());
        trip.findViewById(za.co.zenlarel.zenlarel.R.id.button_reject).performClick();
        giveReason("No seat for a booster");
        idleUntil(() -> "rejected".equals(allocation(LINDIWE, "approval")));
        assertEquals("No seat for a booster", allocation(LINDIWE, "reason"));

        // No booking waits any more and one is accepted: the trip can start today.
        idleUntil(() -> trip.findViewById(za.co.zenlarel.zenlarel.R.id.button_start).isEnabled()
                && trip.findViewById(za.co.zenlarel.zenlarel.R.id.button_start).isShown());
        trip.findViewById(za.co.zenlarel.zenlarel.R.id.button_start).performClick();
        Intent driving = started(za.co.zenlarel.zenlarel.activities.InProgressTripActivity.class);
        assertEquals(TODAYS_TRIP, String.valueOf(((za.co.zenlarel.zenlarel.models.DrivingTrip) driving.getSerializableExtra("TRIP")).getId()));
        assertEquals("in_progress", get("driving-trips/" + TODAYS_TRIP).getAsJsonObject().get("status").getAsString());
    }

    /** Taps today's seeded trip in the driver's list of driving trips. */
    private void openTodaysTrip() {
        Activity list = Robolectric.buildActivity(za.co.zenlarel.zenlarel.activities.MyDrivingTripsActivity.class, drivingTrips).setup().get();
        androidx.recyclerview.widget.RecyclerView trips = list.findViewById(za.co.zenlarel.zenlarel.R.id.list_trips);
        android.view.View[] row = new android.view.View[1];
        idleUntil(() -> {
            for (int i = 0; i < trips.getAdapter().getItemCount(); i++) {
                Object tag = row(trips, i).getTag();
                if (tag instanceof za.co.zenlarel.zenlarel.models.DrivingTrip
                        && TODAYS_TRIP.equals(String.valueOf(((za.co.zenlarel.zenlarel.models.DrivingTrip) tag).getId()))) row[0] = row(trips, i);
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    private static int step(androidx.fragment.app.FragmentActivity screen) {
        Integer step = new androidx.lifecycle.ViewModelProvider(screen).get(za.co.zenlarel.zenlarel.viewmodels.InProgressTripViewModel.class).getCurrentStep().getValue();
        return step == null ? 0 : step;
    }

    /** The laid-out view of a list's row. */
    private static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new android.view.View(list.getContext()) : holder.itemView;
    }

    @Test
    public void driverPicksUpAndDropsOffWhileTheTripIsTracked() throws Exception {
        post("allocations/" + LINDIWE + "/accept");
        post("allocations/" + PIETER + "/accept");
        post("driving-trips/" + TODAYS_TRIP + "/start");
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        openTodaysTrip();
        za.co.zenlarel.zenlarel.activities.InProgressTripActivity driving = Robolectric.buildActivity(
                za.co.zenlarel.zenlarel.activities.InProgressTripActivity.class, started(za.co.zenlarel.zenlarel.activities.InProgressTripActivity.class)).setup().get();

        // The tracking service the screen starts writes each location fix (here from the test) to the live-location database.
        Intent tracking = shadowOf(app).getNextStartedService();
        za.co.zenlarel.zenlarel.services.TrackingService service = Robolectric.buildService(
                za.co.zenlarel.zenlarel.services.TrackingService.class, tracking).create().startCommand(0, 1).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.lang.reflect.Field callback = service.getClass().getDeclaredField("locationCallback");
        callback.setAccessible(true);
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(-33.93);
        fix.setLongitude(18.42);
        fix.setTime(1234L);
        ((com.google.android.gms.location.LocationCallback) callback.get(service)).onLocationResult(
                com.google.android.gms.location.LocationResult.create(java.util.Collections.singletonList(fix)));
        java.lang.reflect.Field uid = service.getClass().getDeclaredField("userId");
        uid.setAccessible(true);
        Object[] written = new Object[1];
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(TODAYS_TRIP + "/" + uid.get(service))
                .addValueEventListener(new com.google.firebase.database.ValueEventListener() {
                    @Override public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) { written[0] = snapshot.getValue(); }
                    @Override public void onCancelled(com.google.firebase.database.DatabaseError error) { }
                });
        assertEquals(-33.93, (Double) ((java.util.Map<?, ?>) written[0]).get("latitude"), 1e-9);

        // Pick-up: Lindiwe (nearest) was not there, Pieter was picked up; then Pieter is dropped off and the trip ends.
        androidx.recyclerview.widget.RecyclerView riders = driving.findViewById(za.co.zenlarel.zenlarel.R.id.list_zipalongs);
        row(riders, 0).findViewById(za.co.zenlarel.zenlarel.R.id.button_reject).performClick();
        giveReason("Not at the gate");
        idleUntil(() -> "not_picked_up".equals(allocation(LINDIWE, "status")));
        row(riders, 1).findViewById(za.co.zenlarel.zenlarel.R.id.button_accept).performClick();
        idleUntil(() -> step(driving) == 2);
        assertEquals("picked_up", allocation(PIETER, "status"));
        assertEquals(1, riders.getAdapter().getItemCount());
        row(riders, 0).findViewById(za.co.zenlarel.zenlarel.R.id.button_accept).performClick();
        idleUntil(() -> step(driving) == 3);
        assertEquals("dropped_off", allocation(PIETER, "status"));
        driving.findViewById(za.co.zenlarel.zenlarel.R.id.button_action).performClick();
        idleUntil(driving::isFinishing);
        assertEquals("completed", get("driving-trips/" + TODAYS_TRIP).getAsJsonObject().get("status").getAsString());
    }

    /** Sets the time in the latest time dialog and confirms it. */
    private static void chooseTime(int hour, int minute) {
        android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks (or, picked again, takes out) the day so many days from today in the trip's multi-day picker. */
    private static void pickDay(Activity screen, int daysAhead) {
        screen.findViewById(za.co.zenlarel.zenlarel.R.id.edit_date).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String day(int daysAhead) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day.getTime());
    }

    /** The server's trips of the driver with the description. */
    private java.util.List<String> startsOf(String description) {
        java.util.List<String> out = new java.util.ArrayList<>();
        JsonObject all = get("driving-trips").getAsJsonObject();
        for (String part : new String[] {"current", "past"}) {
            for (JsonElement t : all.getAsJsonArray(part)) {
                if (description.equals(t.getAsJsonObject().get("description").getAsString())) out.add(t.getAsJsonObject().get("start_date").getAsString());
            }
        }
        return out;
    }

    /** The message of the module's showing alert, if any. */
    private static String message() {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        CharSequence m = d == null || !d.isShowing() ? null : shadowOf(d).getMessage();
        return m == null || m.length() == 0 ? null : m.toString();
    }

    /** Confirms the trip in the module's confirmation dialog. */
    private static void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void driverOffersATripOnTwoDatesAndARefusedDateSaysWhy() {
        Activity list = Robolectric.buildActivity(za.co.zenlarel.zenlarel.activities.MyDrivingTripsActivity.class, drivingTrips).setup().get();
        idleUntil(() -> list.findViewById(za.co.zenlarel.zenlarel.R.id.container_calendar).getVisibility() == android.view.View.VISIBLE);
        list.findViewById(za.co.zenlarel.zenlarel.R.id.button_create_trip).performClick();
        Activity create = Robolectric.buildActivity(za.co.zenlarel.zenlarel.activities.CreateTripActivity.class,
                started(za.co.zenlarel.zenlarel.activities.CreateTripActivity.class)).setup().get();
        idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(za.co.zenlarel.zenlarel.R.id.text_t_c) != null);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ViewPager vehicles = create.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_vehicles);
        idleUntil(() -> vehicles.getAdapter() != null);

        ((EditText) create.findViewById(za.co.zenlarel.zenlarel.R.id.edit_event_name)).setText("Sports practice");
        create.findViewById(za.co.zenlarel.zenlarel.R.id.edit_event_address).performClick();
        Intent places = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity placePicker = Robolectric.buildActivity(com.google.android.libraries.places.widget.AutocompleteActivity.class, places).setup().get();
        EditText address = (EditText) ((android.view.ViewGroup) placePicker.findViewById(android.R.id.content)).getChildAt(0);
        address.setText("12 River Road, Cape Town");
        address.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        shadowOf(create).receiveResult(places, shadowOf(placePicker).getResultCode(), shadowOf(placePicker).getResultIntent());

        // Tomorrow and in three days, when the driver already drives a trip there: the server refuses that date.
        pickDay(create, 1);
        pickDay(create, 3);
        create.findViewById(za.co.zenlarel.zenlarel.R.id.edit_time).performClick();
        chooseTime(8, 0);
        create.findViewById(za.co.zenlarel.zenlarel.R.id.button_next).performClick();
        confirm();
        idleUntil(() -> message() != null);
        assertEquals("You already drive a trip there on " + day(3) + ".", message());
        assertTrue(startsOf("Sports practice").isEmpty());

        // The third day taken out, the day after tomorrow added: both dates are created.
        pickDay(create, 3);
        pickDay(create, 2);
        create.findViewById(za.co.zenlarel.zenlarel.R.id.edit_time).performClick();
        chooseTime(8, 0);
        create.findViewById(za.co.zenlarel.zenlarel.R.id.button_next).performClick();
        confirm();
        idleUntil(() -> startsOf("Sports practice").size() == 2);
        java.util.List<String> starts = startsOf("Sports practice");
        assertTrue(starts.get(0).startsWith(day(1)) && starts.get(1).startsWith(day(2)));
        idleUntil(() -> create.findViewById(za.co.zenlarel.zenlarel.R.id.button_share) != null);
    }

    @Test
    public void driverChangesATripsTime() {
        String later = "7d1e2f30-4a5b-4c6d-8e9f-0a1b2c3d4e52";
        Activity trip = Robolectric.buildActivity(za.co.zenlarel.zenlarel.activities.DrivingTripActivity.class,
                new Intent(app, za.co.zenlarel.zenlarel.activities.DrivingTripActivity.class).putExtra("TRIP_ID", later)).setup().get();
        idleUntil(() -> trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_driving_trip) != null
                && ((ViewPager) trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_driving_trip)).getAdapter() != null);
        shadowOf(trip).clickMenuItem(za.co.zenlarel.zenlarel.R.id.action_edit);
        Activity edit = Robolectric.buildActivity(za.co.zenlarel.zenlarel.activities.UpdateTripActivity.class,
                started(za.co.zenlarel.zenlarel.activities.UpdateTripActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.findViewById(za.co.zenlarel.zenlarel.R.id.edit_time).performClick();
        chooseTime(9, 15);
        edit.findViewById(za.co.zenlarel.zenlarel.R.id.button_update).performClick();
        idleUntil(() -> !get("driving-trips/" + later).getAsJsonObject().get("start_date").getAsString().contains("T07:30"));

        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTime(za.co.zenlarel.zenlarel.utils.DateTypeAdapter.INSTANCE.toDate(get("driving-trips/" + later).getAsJsonObject().get("start_date").getAsString()));
        assertEquals(9, start.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(15, start.get(java.util.Calendar.MINUTE));
        idleUntil(() -> edit.findViewById(za.co.zenlarel.zenlarel.R.id.button_next) != null);
    }

    @Test
    public void aNewBookingPushOpensTheDrivingTripOnThatBooking() {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("zenlarel", "{\"type\": \"driver_new_booking\", \"trip_id\": \"" + TODAYS_TRIP
                + "\", \"booking_id\": \"0b9a8c7d-1e2f-4a3b-9c4d-5e6f7a8b9c01\", \"pending_allocation_ids\": [\"" + LINDIWE + "\"]}");
        data.putString("title", "New booking");
        data.putString("body", "Lindiwe booked a seat");
        com.torrivex.principalplus.receivers.GCMBroadcastReceiver receiver =
                Robolectric.buildService(com.torrivex.principalplus.receivers.GCMBroadcastReceiver.class).create().get();
        receiver.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));

        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New booking", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(za.co.zenlarel.zenlarel.activities.DrivingTripActivity.class.getName(), tap.getComponent().getClassName());
        Activity trip = Robolectric.buildActivity(za.co.zenlarel.zenlarel.activities.DrivingTripActivity.class, tap).setup().get();
        idleUntil(() -> trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_zipalongs) != null
                && ((ViewPager) trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_zipalongs)).getAdapter() != null);
        ViewPager passengers = trip.findViewById(za.co.zenlarel.zenlarel.R.id.view_pager_zipalongs);
        assertEquals(0, passengers.getCurrentItem());
        assertEquals("Waits at the gate", ((android.widget.TextView) trip.findViewById(za.co.zenlarel.zenlarel.R.id.text_notes)).getText().toString());
    }
}
