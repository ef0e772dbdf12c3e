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
                    "driver_id", null, "rider_id", UUID.nameUUIDFromBytes((str(u, "id") + "/" + id).getBytes(StandardCharsets.UTF_8)).toString()));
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
            if (c.query.containsKey("trip_id") && !c.query.get("trip_id").equals(str(t, "id"))) continue;
            String start = str(t, "start_date");
            if (c.query.containsKey("start_date") && start.compareTo(c.query.get("start_date")) < 0) continue;
            if (c.query.containsKey("end_date") && start.compareTo(c.query.get("end_date")) > 0) continue;
            out.add(t);
        }
        return out;
    }

    private static boolean matches(JsonObject trip, String key, Router.Call c) {
        return !c.query.containsKey(key) || c.query.get(key).equals(str(trip, key));
    }
}
