/*
 * Stand-in backend for local runs and tests (not the real service): the routes of the rides
 * module's Webservice, under identity/ (one-time PIN by SMS or call, token grant) and rides/
 * (register, installations, profile, passengers, trip search), with in-memory logic. JSON names are
 * snake_case; errors are {"message": ...} with a non-2xx status, as the module reads them. A rides
 * user's organisations are the communities of the app account with the same cell that may use rides.
 */
package com.torrivex.principalplus.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static com.torrivex.principalplus.standin.Json.bool;
import static com.torrivex.principalplus.standin.Json.obj;
import static com.torrivex.principalplus.standin.Json.str;

final class RidesApi {

    private final Store s;
    /** Rides users by phone (international digits). */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** The current PIN of each phone, and the resend token that goes with it. */
    private final Map<String, Store.Otp> otps = new HashMap<>();
    private final Map<String, String> resendTokens = new HashMap<>();
    /** Access and refresh tokens to the phone they were issued for. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> installations = new LinkedHashMap<>();
    final List<JsonObject> trips = new ArrayList<>();

    RidesApi(Store store) {
        this.s = store;
    }

    void routes(Router r) {
        r.add("POST", "identity/otp/sms", false, h(c -> sendOtp(c, false)));
        r.add("POST", "identity/otp/sms/resend", false, h(this::resend));
        r.add("POST", "identity/otp/call", false, h(c -> sendOtp(c, true)));
        r.add("POST", "identity/oauth/token", false, h(this::token));
        r.add("POST", "rides/me/register", false, h(c -> {
            JsonObject u = user(c);
            boolean first = !bool(u, "registered");
            u.addProperty("registered", true);
            return obj("registered", first);
        }));
        r.add("POST", "rides/installations", false, h(c -> installation(c, UUID.randomUUID().toString())));
        r.add("PUT", "rides/installations/{id}", false, h(c -> {
            if (!installations.containsKey(c.p("id"))) throw new Router.Fail(404, "not_found", "No such installation.");
            return installation(c, c.p("id"));
        }));
        r.add("GET", "rides/me", false, h(c -> profile(user(c))));
        r.add("POST", "rides/me", false, h(this::updateProfile));
        r.add("GET", "rides/me/zipalongs", false, h(c -> user(c).getAsJsonArray("zipalongs")));
        r.add("GET", "rides/trips", false, h(this::searchTrips));
        riderRoutes(r);
        driverRoutes(r);
    }

    /** Answers a failure as {"message"} (the module's error contract). */
    private static Router.Handler h(Router.Handler handler) {
        return c -> {
            try {
                return handler.handle(c);
            } catch (Router.Fail f) {
                return new Router.Reply(f.status, obj("message", f.getMessage()));
            }
        };
    }

    private static String phone(String raw) {
        String digits = raw == null ? "" : raw.replaceAll("\\D", "");
        if (digits.length() < 9) throw new Router.Fail(400, "invalid_phone", "Please enter a valid phone number.");
        return digits;
    }

    private Object sendOtp(Router.Call c, boolean call) {
        String phone = phone(str(c.json(), "phone"));
        Store.Otp o = s.issueOtp(phone, call ? "rides_call" : "rides", null, null);
        otps.put(phone, o);
        String resend = UUID.randomUUID().toString();
        resendTokens.put(phone, resend);
        return obj("resend_token", resend);
    }

    private Object resend(Router.Call c) throws Exception {
        JsonObject body = c.json();
        String phone = phone(str(body, "phone"));
        String token = resendTokens.get(phone);
        if (token == null || !token.equals(str(body, "resend_token")) || !otps.containsKey(phone)) {
            return new Router.Reply(400, obj("message", "Please request a new code."));
        }
        s.send(otps.get(phone));
        String next = UUID.randomUUID().toString();
        resendTokens.put(phone, next);
        return obj("resend_token", next);
    }

    private Object token(Router.Call c) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String kv : new String(c.raw, StandardCharsets.UTF_8).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) form.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        if (!"otp".equals(form.get("grant_type"))) throw new Router.Fail(400, "unsupported_grant_type", "Unsupported grant type.");
        if (blank(form.get("client_id")) || blank(form.get("client_secret"))) throw new Router.Fail(401, "invalid_client", "Unknown client.");
        String phone = phone(form.get("phone_number"));
        Store.Otp o = otps.get(phone);
        if (o == null) throw new Router.Fail(400, "invalid_otp", "Please request a code first.");
        s.checkOtp(o.id, form.get("verification_token"));
        o.used = true;
        otps.remove(phone);
        JsonObject u = users.get(phone);
        if (u == null) {
            u = obj("id", UUID.randomUUID().toString(), "phone_number", "+" + phone, "registered", false);
            u.add("zipalongs", new JsonArray());
            users.put(phone, u);
            seedRider(phone, u);
        }
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, phone);
        tokens.put(refresh, phone);
        return obj("access_token", access, "refresh_token", refresh, "token_type", "Bearer");
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private JsonObject user(Router.Call c) {
        String header = c.headers.get("authorization");
        String phone = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7).trim()) : null;
        if (phone == null) throw new Router.Fail(401, "unauthorized", "Please log in again.");
        return users.get(phone);
    }

    private Object installation(Router.Call c, String id) {
        JsonObject u = user(c);
        JsonObject row = c.json().deepCopy();
        row.addProperty("id", id);
        row.addProperty("user_id", str(u, "id"));
        installations.put(id, row);
        return row;
    }

    /** The profile as the module's User reads it (the server-only keys left out). */
    private JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("registered");
        p.remove("zipalongs");
        JsonArray orgs = new JsonArray();
        Store.Account a = s.accountByCell(str(u, "phone_number").substring(1));
        if (a != null) for (JsonObject community : s.t("communities")) {
            long id = Json.lng(community, "id", -1);
            if (!a.schools.contains(id) || !bool(community, "may_use_rides")) continue;
            orgs.add(obj("id", organisationId(id).toString(), "name", str(community, "name"), "image", str(community, "logo"),
                    "driver_id", driverId(str(u, "phone_number"), id), "rider_id", UUID.nameUUIDFromBytes((str(u, "id") + "/" + id).getBytes(StandardCharsets.UTF_8)).toString()));
        }
        p.add("organisations", orgs);
        return p;
    }

    static UUID organisationId(long communityId) {
        return UUID.nameUUIDFromBytes(("community/" + communityId).getBytes(StandardCharsets.UTF_8));
    }

    private Object updateProfile(Router.Call c) {
        JsonObject u = user(c);
        String type = String.valueOf(c.headers.get("content-type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw new Router.Fail(400, "invalid_request", "A multipart body is required.");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (end < 0 || n < 0 || n > end) continue;
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (name.equals("image")) {
                String file = "rides-" + UUID.randomUUID() + ".jpg";
                s.media.put("img/" + file, value.getBytes(StandardCharsets.ISO_8859_1));
                u.addProperty("image", "{base}media/img/" + file);
            } else if (name.matches("first_name|last_name|passphrase|notes|home_google_place_id")) {
                u.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (name.equals("home_google_place_id")) u.addProperty("home_address", place(str(u, name)));
            }
        }
        if (blank(str(u, "first_name")) || blank(str(u, "last_name"))) throw new Router.Fail(400, "invalid_request", "Please enter your first and last name.");
        return profile(u);
    }

    private Object searchTrips(Router.Call c) {
        user(c);
        JsonArray out = new JsonArray();
        for (JsonObject t : trips) {
            if (!matches(t, "organisation_id", c) || !matches(t, "direction", c) || !matches(t, "google_place_id", c)) continue;
            if (ownDrivingTrip(c, t) || !open(t)) continue;
            if (c.query.containsKey("trip_id") && !c.query.get("trip_id").equals(str(t, "id"))) continue;
            String start = str(t, "start_date");
            if (c.query.containsKey("start_date") && start.compareTo(c.query.get("start_date")) < 0) continue;
            if (c.query.containsKey("end_date") && start.compareTo(c.query.get("end_date")) > 0) continue;
            out.add(riderTrip(t));
        }
        return out;
    }

    private static boolean matches(JsonObject trip, String key, Router.Call c) {
        return !c.query.containsKey(key) || c.query.get(key).equals(str(trip, key));
    }

    /** Whether a trip is an event's: seeded with its id, or to or from its place (as a search by place id finds it) for its organisation on one of its days. */
    private static boolean eventTrip(JsonObject e, JsonObject t) {
        String day = Json.day(Json.millis(str(t, "start_date")));
        return str(e, "id").equals(str(t, "event_id")) || str(e, "google_place_id") != null && str(e, "google_place_id").equals(str(t, "google_place_id"))
                && Objects.equals(str(e, "organisation_id"), str(t, "organisation_id")) && day.compareTo(Json.day(Json.millis(str(e, "start_date")))) >= 0
                && day.compareTo(Json.day(Json.millis(str(e, "end_date")))) <= 0;
    }

    // ---------------------------------------------------------------- rider jobs
    // Seeded trips (rides_trips), bookings with one allocation per seat (held in the trip's
    // "_bookings"), cancellations, the rider's timeline, rider requests (rides_rider_requests),
    // passengers (the user's "zipalongs") and the card checkout. No gateway exists here, so a
    // checkout is never paid and no card is stored by it; a seeded profile may have a card on file.

    private void riderRoutes(Router r) {
        for (JsonObject t : s.t("rides_trips")) {
            if (!t.has("organisation_id")) t.addProperty("organisation_id", organisationId(Json.lng(t, "_community_id", -1)).toString());
            t.addProperty("available_seats", seatsLeft(t));
            trips.add(t);
        }
        r.add("POST", "rides/trips/{id}/estimate", false, h(c -> {
            user(c);
            JsonObject t = trip(c.p("id"));
            long seats = Math.max(1, Json.lng(c.json(), "num_seats", 1));
            return obj("price_formatted", String.format(java.util.Locale.US, "R %.2f", seats * Json.dbl(t, "_seat_price", 0)));
        }));
        r.add("POST", "rides/trips/{id}/book", false, h(this::book));
        r.add("GET", "rides/me/booked-trips", false, h(this::bookedTrips));
        r.add("GET", "rides/me/booked-trips/{id}", false, h(c -> bookedTrip(trip(c.p("id")), str(user(c), "id"))));
        r.add("GET", "rides/me/booked-trips/{id}/actions", false, h(c -> {
            String me = str(user(c), "id");
            JsonArray out = new JsonArray();
            for (JsonObject a : rows(trip(c.p("id")), "_actions")) if (me.equals(str(a, "_user_id"))) out.add(Json.pub(a));
            return out;
        }));
        r.add("POST", "rides/allocations/{id}/cancel", false, h(this::cancelAllocation));
        r.add("POST", "rides/rider-requests", false, h(this::createRequest));
        r.add("GET", "rides/rider-requests", false, h(c -> {
            user(c);
            JsonArray out = new JsonArray();
            for (JsonObject q : s.t("rides_rider_requests")) {
                if (!bool(q, "_archived") && matches(q, "organisation_id", c)) out.add(Json.pub(q));
            }
            return out;
        }));
        r.add("GET", "rides/rider-requests/{id}", false, h(c -> {
            user(c);
            return Json.pub(riderRequest(c.p("id")));
        }));
        r.add("PUT", "rides/rider-requests/{id}", false, h(c -> {
            JsonObject q = ownRequest(c);
            String text = str(c.json(), "description");
            if (blank(text)) throw new Router.Fail(400, "invalid_request", "Please describe the trip you need.");
            q.addProperty("description", text.trim());
            q.addProperty("updated_at", Json.iso(System.currentTimeMillis()));
            return Json.pub(q);
        }));
        r.add("POST", "rides/rider-requests/{id}/archive", false, h(c -> {
            ownRequest(c).addProperty("_archived", true);
            return obj("success", true);
        }));
        r.add("POST", "rides/me/zipalongs", false, h(c -> {
            JsonObject u = user(c);
            JsonObject z = obj("id", UUID.randomUUID().toString());
            passenger(z, parts(c));
            u.getAsJsonArray("zipalongs").add(z);
            return z;
        }));
        r.add("POST", "rides/me/zipalongs/{id}", false, h(c -> passenger(zipalong(user(c), c.p("id")), parts(c))));
        r.add("DELETE", "rides/me/zipalongs/{id}", false, h(c -> {
            JsonObject u = user(c);
            u.getAsJsonArray("zipalongs").remove(zipalong(u, c.p("id")));
            return obj("id", c.p("id"));
        }));
        // Events of an organisation in a date window, with the trips there and back (the same list for riders and drivers).
        for (String who : new String[] {"rider", "driver"}) r.add("GET", "rides/events/" + who, false, h(c -> {
            user(c);
            JsonArray out = new JsonArray();
            for (JsonObject e : s.t("rides_events")) {
                if (!e.has("organisation_id")) e.addProperty("organisation_id", organisationId(Json.lng(e, "_community_id", -1)).toString());
                String start = str(e, "start_date");
                if (!matches(e, "organisation_id", c) || c.query.containsKey("start_date") && str(e, "end_date").compareTo(c.query.get("start_date")) < 0
                        || c.query.containsKey("end_date") && start.compareTo(c.query.get("end_date")) > 0) continue;
                int there = 0, back = 0;
                for (JsonObject t : trips) if (eventTrip(e, t)) { if ("to".equals(str(t, "direction"))) there++; else back++; }
                JsonObject o = Json.pubObj(e);
                o.addProperty("num_trips_there", there);
                o.addProperty("num_trips_back", back);
                out.add(o);
            }
            return out;
        }));
        r.add("POST", "rides/events", false, h(c -> {
            user(c);
            JsonObject b = c.json();
            if (blank(str(b, "name")) || Json.millis(str(b, "start_date")) < 0 || Json.millis(str(b, "end_date")) < Json.millis(str(b, "start_date"))) {
                throw new Router.Fail(400, "invalid_request", "Please give the event a name, a start and a later end.");
            }
            JsonObject e = obj("id", UUID.randomUUID().toString(), "name", str(b, "name"), "address", str(b, "address"), "google_place_id",
                    str(b, "google_place_id"), "start_date", str(b, "start_date"), "end_date", str(b, "end_date"), "organisation_id", str(b, "organisation_id"));
            s.t("rides_events").add(e);
            return e;
        }));
        r.add("POST", "rides/payments/checkout", false, h(c -> {
            JsonObject u = user(c);
            String id = UUID.randomUUID().toString().replace("-", "");
            s.t("rides_checkouts").add(obj("checkout_id", id, "_user_id", str(u, "id"), "paid", false));
            return obj("checkout_id", id);
        }));
        r.add("POST", "rides/payments/token", false, h(c -> {
            String me = str(user(c), "id");
            String id = str(c.json(), "checkout_id");
            for (JsonObject k : s.t("rides_checkouts")) {
                if (!k.get("checkout_id").getAsString().equals(id) || !me.equals(str(k, "_user_id"))) continue;
                // Only a paid checkout carries a card; none is paid without a gateway.
                if (!bool(k, "paid")) throw new Router.Fail(402, "unpaid", "The card could not be verified.");
            }
            throw new Router.Fail(404, "not_found", "No such checkout.");
        }));
    }

    /** A new rides user's seeded profile fields (rides_profiles, by phone digits), if any. */
    private void seedRider(String phone, JsonObject u) {
        JsonObject seeded = s.seed.has("rides_profiles") ? s.seed.getAsJsonObject("rides_profiles").getAsJsonObject(phone) : null;
        if (seeded != null) for (Map.Entry<String, com.google.gson.JsonElement> e : seeded.entrySet()) u.add(e.getKey(), e.getValue().deepCopy());
    }

    private JsonObject trip(String id) {
        for (JsonObject t : trips) if (String.valueOf(id).equals(str(t, "id"))) return t;
        throw new Router.Fail(404, "not_found", "This trip was not found.");
    }

    private static List<JsonObject> rows(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The seats of the vehicle less the pending and accepted allocations. */
    private static int seatsLeft(JsonObject t) {
        int taken = 0;
        for (JsonObject b : rows(t, "_bookings")) for (JsonObject a : rows(b, "allocations")) {
            String approval = str(a, "approval");
            if ("pending".equals(approval) || "accepted".equals(approval)) taken++;
        }
        return (int) Json.lng(t, "_num_passenger_seats", 0) - taken;
    }

    /** Seats and status follow the bookings (open while seats are left, full when none). */
    private static void recount(JsonObject t) {
        int left = seatsLeft(t);
        t.addProperty("available_seats", left);
        String status = str(t, "status");
        if ("open".equals(status) && left <= 0) t.addProperty("status", "full");
        if ("full".equals(status) && left > 0) t.addProperty("status", "open");
    }

    private static JsonObject riderTrip(JsonObject t) {
        JsonObject out = Json.pubObj(t);
        out.remove("bookings");
        return out;
    }

    private Object book(Router.Call c) {
        JsonObject u = user(c);
        JsonObject t = trip(c.p("id"));
        JsonObject body = c.json();
        if (str(u, "card_added_at") == null || str(u, "card_failed_at") != null) {
            throw new Router.Fail(402, "no_card", "Please add a working card before you book.");
        }
        if (!"open".equals(str(t, "status")) || Json.millis(str(t, "start_date")) < System.currentTimeMillis()) {
            throw new Router.Fail(409, "closed", "This trip can no longer be booked.");
        }
        String place = bool(body, "include_rider") ? str(body, "rider_google_place_id") : null;
        List<JsonObject> seats = new ArrayList<>();
        if (bool(body, "include_rider")) {
            seats.add(allocation(str(u, "first_name"), str(u, "last_name"), str(u, "image"), str(u, "phone_number"),
                    str(body, "rider_google_place_id"), str(body, "rider_passphrase"), str(body, "rider_notes"), t));
        }
        if (body.has("zipalongs")) for (com.google.gson.JsonElement e : body.getAsJsonArray("zipalongs")) {
            JsonObject z = e.getAsJsonObject();
            JsonObject p = zipalong(u, str(z, "id"));
            seats.add(allocation(str(p, "first_name"), str(p, "last_name"), str(p, "image"), null, str(z, "google_place_id"),
                    str(z, "passphrase"), str(z, "notes"), t));
            if (place == null) place = str(z, "google_place_id");
        }
        if (seats.isEmpty()) throw new Router.Fail(400, "invalid_request", "Please choose who travels.");
        if (place == null) throw new Router.Fail(400, "invalid_request", "Please choose the address.");
        if (seats.size() > seatsLeft(t)) throw new Router.Fail(409, "full", "Not enough seats are left on this trip.");
        if (bool(body, "validate_only")) return obj("success", true);
        JsonObject booking = obj("id", UUID.randomUUID().toString(), "_user_id", str(u, "id"), "allocations", Json.arr(seats));
        t.getAsJsonArray("_bookings").add(booking);
        recount(t);
        action(t, str(u, "id"), "Booking sent", seats.size() + " seat(s) wait for the driver's answer.");
        return obj("success", true);
    }

    private static JsonObject allocation(String first, String last, String image, String phone, String placeId, String passphrase,
                                         String notes, JsonObject t) {
        return obj("id", UUID.randomUUID().toString(), "passenger_first_name", first, "passenger_last_name", last,
                "passenger_image", image, "passenger_phone_number", phone, "address", place(placeId), "google_place_id", placeId,
                "passphrase", passphrase, "notes", notes, "approval", "pending", "reason", null, "status", null,
                "estimated_cost_formatted", String.format(java.util.Locale.US, "R %.2f", Json.dbl(t, "_seat_price", 0)));
    }

    private static void action(JsonObject t, String userId, String title, String description) {
        rows(t, "_actions");
        t.getAsJsonArray("_actions").add(obj("title", title, "description", description, "image_url", null,
                "updated_at", Json.iso(System.currentTimeMillis()), "_user_id", userId));
    }

    /** A trip as its rider sees it: only the rider's own bookings. */
    private static JsonObject bookedTrip(JsonObject t, String userId) {
        JsonArray mine = new JsonArray();
        for (JsonObject b : rows(t, "_bookings")) if (userId.equals(str(b, "_user_id"))) mine.add(Json.pub(b));
        if (mine.size() == 0) throw new Router.Fail(404, "not_found", "You have no booking on this trip.");
        JsonObject out = riderTrip(t);
        out.add("bookings", mine);
        return out;
    }

    private Object bookedTrips(Router.Call c) {
        String me = str(user(c), "id");
        JsonArray current = new JsonArray(), past = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject t : trips) {
            boolean mine = false;
            for (JsonObject b : rows(t, "_bookings")) mine |= me.equals(str(b, "_user_id"));
            if (!mine || !matches(t, "organisation_id", c)) continue;
            String start = str(t, "start_date");
            if (c.query.containsKey("start_date") && start.compareTo(c.query.get("start_date")) < 0) continue;
            if (c.query.containsKey("end_date") && start.compareTo(c.query.get("end_date")) > 0) continue;
            String status = str(t, "status");
            boolean over = Json.millis(start) < now - Store.DAY / 4 || "completed".equals(status) || "cancelled".equals(status);
            (over ? past : current).add(bookedTrip(t, me));
        }
        return obj("current", current, "past", past);
    }

    private Object cancelAllocation(Router.Call c) {
        String me = str(user(c), "id");
        for (JsonObject t : trips) for (JsonObject b : rows(t, "_bookings")) {
            if (!me.equals(str(b, "_user_id"))) continue;
            for (JsonObject a : rows(b, "allocations")) {
                if (!c.p("id").equals(str(a, "id"))) continue;
                String approval = str(a, "approval");
                if (!"pending".equals(approval) && !"accepted".equals(approval)) {
                    throw new Router.Fail(409, "not_cancellable", "This seat is no longer booked.");
                }
                if (!"open".equals(str(t, "status")) && !"full".equals(str(t, "status"))) {
                    throw new Router.Fail(409, "not_cancellable", "This trip can no longer be changed.");
                }
                a.addProperty("approval", "cancelled");
                a.addProperty("reason", str(c.json(), "reason"));
                recount(t);
                action(t, me, "Seat cancelled", str(a, "passenger_first_name") + " no longer travels.");
                return obj("success", true);
            }
        }
        throw new Router.Fail(404, "not_found", "No such booking.");
    }

    private Object createRequest(Router.Call c) {
        JsonObject u = user(c);
        JsonObject body = c.json();
        String riderId = str(body, "rider_id"), text = str(body, "description");
        JsonObject org = null;
        for (com.google.gson.JsonElement e : profile(u).getAsJsonArray("organisations")) {
            if (String.valueOf(riderId).equals(str(e.getAsJsonObject(), "rider_id"))) org = e.getAsJsonObject();
        }
        if (org == null) throw new Router.Fail(403, "forbidden", "You are not a rider of this organisation.");
        if (blank(text)) throw new Router.Fail(400, "invalid_request", "Please describe the trip you need.");
        JsonObject q = obj("id", UUID.randomUUID().toString(), "rider_id", riderId, "organisation_id", str(org, "id"),
                "description", text.trim(), "updated_at", Json.iso(System.currentTimeMillis()), "rider_first_name", str(u, "first_name"),
                "rider_last_name", str(u, "last_name"), "rider_image", str(u, "image"), "_user_id", str(u, "id"));
        s.t("rides_rider_requests").add(q);
        return Json.pub(q);
    }

    private JsonObject riderRequest(String id) {
        for (JsonObject q : s.t("rides_rider_requests")) if (!bool(q, "_archived") && String.valueOf(id).equals(str(q, "id"))) return q;
        throw new Router.Fail(404, "not_found", "This request was not found.");
    }

    private JsonObject ownRequest(Router.Call c) {
        String me = str(user(c), "id");
        JsonObject q = riderRequest(c.p("id"));
        if (!me.equals(str(q, "_user_id"))) throw new Router.Fail(403, "forbidden", "Only the requester may change this request.");
        return q;
    }

    private static JsonObject zipalong(JsonObject u, String id) {
        for (com.google.gson.JsonElement e : u.getAsJsonArray("zipalongs")) {
            if (String.valueOf(id).equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw new Router.Fail(404, "not_found", "No such passenger.");
    }

    /** Stores a passenger's multipart fields (names required) and picture. */
    private JsonObject passenger(JsonObject z, Map<String, byte[]> parts) {
        for (Map.Entry<String, byte[]> p : parts.entrySet()) {
            if (p.getKey().equals("image")) {
                String file = "rides-" + UUID.randomUUID() + ".jpg";
                s.media.put("img/" + file, p.getValue());
                z.addProperty("image", "{base}media/img/" + file);
            } else if (p.getKey().matches("first_name|last_name|passphrase|notes")) {
                z.addProperty(p.getKey(), new String(p.getValue(), StandardCharsets.UTF_8));
            }
        }
        if (blank(str(z, "first_name")) || blank(str(z, "last_name"))) throw new Router.Fail(400, "invalid_request", "Please enter a first and last name.");
        return z;
    }

    private static Map<String, byte[]> parts(Router.Call c) {
        String type = String.valueOf(c.headers.get("content-type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw new Router.Fail(400, "invalid_request", "A multipart body is required.");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        Map<String, byte[]> out = new LinkedHashMap<>();
        for (String part : new String(c.raw, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
            if (end < 0 || n < 0 || n > end) continue;
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            out.put(part.substring(n + 6, part.indexOf('"', n + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    // ---- the driver's routes (vehicles, driving trips, allocations) ----

    private void driverRoutes(Router r) {
        for (JsonObject v : s.t("rides_vehicles")) seedDriver(v);
        for (JsonObject t : s.t("rides_driving_trips")) {
            seedDriver(t);
            JsonObject v = vehicle(str(t, "vehicle_id"));
            copyVehicle(t, v);
            recount(t);
            trips.add(t);
        }
        r.add("GET", "rides/vehicles", false, h(this::vehicles));
        r.add("POST", "rides/vehicles", false, h(c -> saveVehicle(c, null)));
        r.add("POST", "rides/vehicles/{id}", false, h(c -> saveVehicle(c, ownVehicle(c))));
        r.add("DELETE", "rides/vehicles/{id}", false, h(c -> {
            JsonObject v = ownVehicle(c);
            v.addProperty("archived", true);
            return obj("id", str(v, "id"));
        }));
        r.add("POST", "rides/driving-trips", false, h(this::createTrip));
        r.add("GET", "rides/driving-trips", false, h(this::drivingTrips));
        r.add("GET", "rides/driving-trips/{id}", false, h(c -> drivingTrip(ownTrip(c))));
        r.add("PUT", "rides/driving-trips/{id}", false, h(this::updateTrip));
        r.add("POST", "rides/driving-trips/{id}/cancel", false, h(c -> {
            JsonObject t = ownTrip(c);
            if (!open(t)) throw new Router.Fail(400, "invalid_state", "Only a trip that has not started can be cancelled.");
            t.addProperty("status", "cancelled");
            t.addProperty("reason", str(c.json(), "reason"));
            return obj("success", true);
        }));
        r.add("POST", "rides/driving-trips/{id}/start", false, h(c -> {
            JsonObject t = ownTrip(c);
            if (!open(t)) throw new Router.Fail(400, "invalid_state", "This trip can no longer be started.");
            if (!Json.day(System.currentTimeMillis()).equals(Json.day(Json.millis(str(t, "start_date"))))) {
                throw new Router.Fail(400, "invalid_state", "A trip can only be started on its day.");
            }
            JsonObject counts = drivingTrip(t);
            if (Json.lng(counts, "num_allocations_pending", 0) > 0 || Json.lng(counts, "num_allocations_accepted", 0) == 0) {
                throw new Router.Fail(400, "invalid_state", "Accept or reject every booking first; at least one must be accepted.");
            }
            t.addProperty("status", "in_progress");
            return obj("success", true);
        }));
        r.add("POST", "rides/driving-trips/{id}/end", false, h(c -> {
            JsonObject t = ownTrip(c);
            if (!"in_progress".equals(str(t, "status"))) throw new Router.Fail(400, "invalid_state", "This trip is not in progress.");
            t.addProperty("status", "completed");
            return obj("success", true);
        }));
        r.add("POST", "rides/allocations/{id}/accept", false, h(c -> decide(c, "accepted", null)));
        r.add("POST", "rides/allocations/{id}/reject", false, h(c -> decide(c, "rejected", str(c.json(), "reason"))));
        r.add("POST", "rides/allocations/{id}/pickup", false, h(c -> {
            JsonObject[] ta = ownAllocation(c);
            if (!"in_progress".equals(str(ta[0], "status")) || !"accepted".equals(str(ta[1], "approval"))) {
                throw new Router.Fail(400, "invalid_state", "Only a passenger of a trip in progress can be picked up.");
            }
            boolean not = bool(c.json(), "not_picked_up");
            ta[1].addProperty("status", not ? "not_picked_up" : "picked_up");
            ta[1].addProperty("reason", not ? str(c.json(), "reason") : null);
            return obj("success", true);
        }));
        r.add("POST", "rides/allocations/{id}/dropoff", false, h(c -> {
            JsonObject[] ta = ownAllocation(c);
            if (!"in_progress".equals(str(ta[0], "status")) || !"picked_up".equals(str(ta[1], "status"))) {
                throw new Router.Fail(400, "invalid_state", "Only a passenger who was picked up can be dropped off.");
            }
            ta[1].addProperty("status", "dropped_off");
            return obj("success", true);
        }));
    }

    /** The driver id of a cell at a community: seeded drivers (rides_driver_cells) drive for each rides community they belong to. */
    private String driverId(String phoneNumber, long communityId) {
        String cell = phoneNumber == null ? "" : phoneNumber.replaceAll("\\D", "");
        JsonArray drivers = s.seed.getAsJsonArray("rides_driver_cells");
        if (drivers == null || !drivers.contains(new com.google.gson.JsonPrimitive(cell))) return null;
        return UUID.nameUUIDFromBytes(("driver/" + cell + "/" + communityId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private void seedDriver(JsonObject row) {
        long community = Json.lng(row, "_community_id", 0);
        row.addProperty("driver_id", driverId(str(row, "_driver_cell"), community));
        row.addProperty("organisation_id", organisationId(community).toString());
    }

    /** True for the caller's own driving trip (a rider's search leaves it out). */
    private boolean ownDrivingTrip(Router.Call c, JsonObject t) {
        return t.has("driver_id") && driverIds(user(c)).containsKey(str(t, "driver_id"));
    }

    /** The caller's driver ids, each with its organisation id. */
    private Map<String, String> driverIds(JsonObject u) {
        Map<String, String> out = new HashMap<>();
        for (com.google.gson.JsonElement o : profile(u).getAsJsonArray("organisations")) {
            String d = str(o.getAsJsonObject(), "driver_id");
            if (d != null) out.put(d, str(o.getAsJsonObject(), "id"));
        }
        return out;
    }

    private JsonObject vehicle(String id) {
        for (JsonObject v : s.t("rides_vehicles")) if (String.valueOf(id).equals(str(v, "id")) && !bool(v, "archived")) return v;
        return null;
    }

    private JsonObject ownVehicle(Router.Call c) {
        JsonObject v = vehicle(c.p("id"));
        if (v == null || !driverIds(user(c)).containsKey(str(v, "driver_id"))) throw new Router.Fail(404, "not_found", "No such vehicle.");
        return v;
    }

    private Object vehicles(Router.Call c) {
        Map<String, String> mine = driverIds(user(c));
        JsonArray out = new JsonArray();
        for (JsonObject v : s.t("rides_vehicles")) {
            if (bool(v, "archived") || !mine.containsKey(str(v, "driver_id"))) continue;
            if (c.query.containsKey("driver_id") && !c.query.get("driver_id").equals(str(v, "driver_id"))) continue;
            out.add(Json.pubObj(v));
        }
        return out;
    }

    /** Creates (v == null) or updates a vehicle from the multipart form; a new one needs a picture. */
    private Object saveVehicle(Router.Call c, JsonObject v) {
        Map<String, String> mine = driverIds(user(c));
        Map<String, byte[]> p = parts(c);
        JsonObject row = v == null ? obj("id", UUID.randomUUID().toString(), "archived", false) : v.deepCopy();
        if (v == null) {
            String driver = c.query.containsKey("driver_id") ? c.query.get("driver_id") : text(p, "driver_id");
            if (!mine.containsKey(driver)) throw new Router.Fail(403, "forbidden", "You don't drive for this organisation.");
            row.addProperty("driver_id", driver);
            row.addProperty("organisation_id", mine.get(driver));
        }
        for (String k : new String[]{"number_plate", "make", "model", "year", "color"}) {
            String val = text(p, k);
            if (blank(val) || val.equals("null")) throw new Router.Fail(400, "invalid_request", "Please fill in the vehicle's " + k.replace('_', ' ') + ".");
            row.addProperty(k, val.trim());
        }
        long seats = Json.lng(obj("n", text(p, "num_passenger_seats")), "n", -1);
        if (seats < 1 || seats > 8) throw new Router.Fail(400, "invalid_request", "A vehicle carries 1 to 8 passengers.");
        row.addProperty("num_passenger_seats", seats);
        if (p.containsKey("image") && p.get("image").length > 0) {
            String file = "vehicle-" + UUID.randomUUID() + ".jpg";
            s.media.put("img/" + file, p.get("image"));
            row.addProperty("image", "{base}media/img/" + file);
        } else if (v == null) {
            throw new Router.Fail(400, "invalid_request", "Please add a picture of the vehicle.");
        }
        if (v == null) s.t("rides_vehicles").add(row);
        else for (Map.Entry<String, com.google.gson.JsonElement> e : row.entrySet()) v.add(e.getKey(), e.getValue());
        return Json.pubObj(row);
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] b = parts.get(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static void copyVehicle(JsonObject trip, JsonObject v) {
        if (v == null) return;
        trip.addProperty("vehicle_id", str(v, "id"));
        for (String k : new String[]{"make", "model", "color", "number_plate", "image"}) trip.addProperty("vehicle_" + k, str(v, k));
    }

    /** A trip as its driver sees it: every booking, the seats offered and how many bookings wait or are accepted. */
    private static JsonObject drivingTrip(JsonObject t) {
        JsonObject out = Json.pubObj(t);
        JsonArray bookings = new JsonArray();
        int pending = 0, accepted = 0;
        for (JsonObject b : rows(t, "_bookings")) {
            bookings.add(Json.pub(b));
            for (JsonObject a : rows(b, "allocations")) {
                if ("pending".equals(str(a, "approval"))) pending++;
                if ("accepted".equals(str(a, "approval"))) accepted++;
            }
        }
        out.add("bookings", bookings);
        out.addProperty("num_passenger_seats", Json.lng(t, "_num_passenger_seats", 0));
        out.addProperty("num_allocations_pending", pending);
        out.addProperty("num_allocations_accepted", accepted);
        return out;
    }

    private static boolean open(JsonObject t) {
        String status = str(t, "status");
        return "open".equals(status) || "full".equals(status);
    }

    private JsonObject ownTrip(Router.Call c) {
        Map<String, String> mine = driverIds(user(c));
        for (JsonObject t : trips) if (str(t, "id").equals(c.p("id")) && mine.containsKey(str(t, "driver_id"))) return t;
        throw new Router.Fail(404, "not_found", "No such trip.");
    }

    /** The trip and allocation of the caller's trip with the path's allocation id. */
    private JsonObject[] ownAllocation(Router.Call c) {
        Map<String, String> mine = driverIds(user(c));
        for (JsonObject t : trips) {
            if (!mine.containsKey(str(t, "driver_id"))) continue;
            for (JsonObject b : rows(t, "_bookings")) {
                for (JsonObject a : rows(b, "allocations")) if (c.p("id").equals(str(a, "id"))) return new JsonObject[]{t, a};
            }
        }
        throw new Router.Fail(404, "not_found", "No such booking.");
    }

    private Object decide(Router.Call c, String approval, String reason) {
        JsonObject[] ta = ownAllocation(c);
        if (!"pending".equals(str(ta[1], "approval"))) throw new Router.Fail(400, "invalid_state", "This booking was already answered.");
        if (!open(ta[0])) throw new Router.Fail(400, "invalid_state", "This trip no longer takes bookings.");
        if (approval.equals("rejected") && blank(reason)) throw new Router.Fail(400, "invalid_request", "Please give a reason.");
        ta[1].addProperty("approval", approval);
        ta[1].addProperty("reason", reason);
        recount(ta[0]);
        return obj("success", true);
    }

    /** The address of a place id of the Places stand-in, whose place is the typed address ("place:" + the text); null for another id. */
    private static String place(String id) {
        return id != null && id.startsWith("place:") ? id.substring(6) : null;
    }

    /** Checks a trip's start (one date of the driver's offer): to come, and no other trip of the driver that day and way. */
    private long checkStart(String start, String driver, String direction, String except) {
        long at = Json.millis(start);
        if (at < 0) throw new Router.Fail(400, "invalid_request", "Please choose a date and time.");
        if (at <= System.currentTimeMillis()) throw new Router.Fail(400, "invalid_request", Json.day(at) + ": a trip can only be offered for a time still to come.");
        for (JsonObject t : trips) {
            if (str(t, "id").equals(except) || !driver.equals(str(t, "driver_id")) || "cancelled".equals(str(t, "status"))) continue;
            if (direction.equals(str(t, "direction")) && Json.day(at).equals(Json.day(Json.millis(str(t, "start_date"))))) {
                throw new Router.Fail(409, "conflict", "You already drive a trip " + ("to".equals(direction) ? "there" : "back") + " on " + Json.day(at) + ".");
            }
        }
        return at;
    }

    private Object createTrip(Router.Call c) {
        JsonObject u = user(c);
        JsonObject body = c.json();
        JsonObject v = vehicle(str(body, "vehicle_id"));
        Map<String, String> mine = driverIds(u);
        if (v == null || !mine.containsKey(str(v, "driver_id"))) throw new Router.Fail(400, "invalid_request", "Please choose one of your vehicles.");
        String direction = str(body, "direction");
        if (!"to".equals(direction) && !"from".equals(direction)) throw new Router.Fail(400, "invalid_request", "Please choose the trip's direction.");
        String placeId = str(body, "google_place_id");
        if (blank(placeId)) throw new Router.Fail(400, "invalid_request", "Please choose the event's address.");
        long seats = Json.lng(body, "num_passenger_seats", 0);
        if (seats < 1 || seats > Json.lng(v, "num_passenger_seats", 0)) {
            throw new Router.Fail(400, "invalid_request", "Please offer 1 to " + Json.lng(v, "num_passenger_seats", 0) + " seats.");
        }
        long at = checkStart(str(body, "start_date"), str(v, "driver_id"), direction, null);
        if (bool(body, "validate_only")) return obj("success", true);
        JsonObject t = obj("id", UUID.randomUUID().toString(), "description", str(body, "description"), "event_name", str(body, "description"),
                "destination_address", place(placeId), "google_place_id", placeId, "start_date", Json.iso(at), "direction", direction,
                "driver_first_name", str(u, "first_name"), "driver_last_name", str(u, "last_name"), "driver_image", str(u, "image"),
                "status", "open", "_num_passenger_seats", seats, "driver_id", str(v, "driver_id"),
                "organisation_id", mine.get(str(v, "driver_id")), "request_id", str(body, "request_id"));
        copyVehicle(t, v);
        t.add("_bookings", new JsonArray());
        recount(t);
        trips.add(t);
        return drivingTrip(t);
    }

    private Object updateTrip(Router.Call c) {
        JsonObject t = ownTrip(c);
        if (!open(t)) throw new Router.Fail(400, "invalid_state", "Only a trip that has not started can be changed.");
        JsonObject body = c.json();
        String start = str(body, "start_date");
        long at = start == null ? -1 : checkStart(start, str(t, "driver_id"), str(t, "direction"), str(t, "id"));
        if (!blank(str(body, "description"))) t.addProperty("description", str(body, "description"));
        if (!blank(str(body, "google_place_id"))) {
            t.addProperty("google_place_id", str(body, "google_place_id"));
            t.addProperty("destination_address", place(str(body, "google_place_id")));
        }
        if (at > 0) t.addProperty("start_date", Json.iso(at));
        return obj("success", true);
    }

    /** The caller's trips in the window, split into those still to drive (current) and the rest (past). */
    private Object drivingTrips(Router.Call c) {
        Map<String, String> mine = driverIds(user(c));
        String today = Json.day(System.currentTimeMillis());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : trips) {
            if (!mine.containsKey(str(t, "driver_id")) || !matches(t, "organisation_id", c)) continue;
            String start = str(t, "start_date");
            if (c.query.containsKey("start_date") && start.compareTo(c.query.get("start_date")) < 0) continue;
            if (c.query.containsKey("end_date") && start.compareTo(c.query.get("end_date")) > 0) continue;
            found.add(t);
        }
        found.sort((a, b) -> str(a, "start_date").compareTo(str(b, "start_date")));
        JsonArray current = new JsonArray(), past = new JsonArray();
        for (JsonObject t : found) {
            boolean ahead = (open(t) || "in_progress".equals(str(t, "status"))) && str(t, "start_date").compareTo(today) >= 0;
            (ahead ? current : past).add(drivingTrip(t));
        }
        return obj("current", current, "past", past);
    }
}
