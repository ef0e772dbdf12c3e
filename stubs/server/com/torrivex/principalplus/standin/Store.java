/*
 * Stand-in backend for local runs and tests (not the real service): the in-memory state of the
 * stand-in server. It loads the seed file, keeps accounts, tokens and one-time PINs, and holds the
 * seeded and posted rows as JSON objects. Keys starting with "_" are server-only and never sent.
 */
package com.torrivex.principalplus.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torrivex.principalplus.standin.Json.str;

final class Store {

    static final long DAY = 24L * 3600 * 1000;

    /** A user of the app and what the server keeps for them. */
    static final class Account {
        String id;
        JsonObject user;
        String password;
        final Set<Long> schools = new LinkedHashSet<>();
        /** child id to "parent" or "viewer" (a viewer may read but not change). */
        final Map<Long, String> children = new LinkedHashMap<>();
        /** channel id to 0 (not subscribed), 1 (subscribed) or 2 (pending). */
        final Map<Long, Integer> channels = new HashMap<>();
        /** "notice:12", "event:4", ... */
        final Set<String> read = new HashSet<>();
        /** question id to the stored answer (the app's ResponseObject). */
        final Map<Long, JsonObject> replies = new HashMap<>();
        final Set<String> devices = new HashSet<>();

        String cellIntl() {
            return intl(str(user, "calling_code"), str(user, "cell"));
        }
    }

    /** A one-time PIN sent by "SMS"; purpose says what a correct code unlocks. */
    static final class Otp {
        long id;
        String code, cell, purpose, accountId;
        JsonObject data = new JsonObject();
        long expires;
        int attempts;
        boolean verified, used;
    }

    static final class Token {
        String value, accountId;
        boolean refresh;
        long expires;
    }

    final JsonObject seed;
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<Long, Otp> otps = new LinkedHashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final List<String> outbox = new ArrayList<>();
    private final Random random = new SecureRandom();
    private long nextId = 9000;
    long accessTtl = 3600 * 1000L;
    long otpTtl = 10 * 60 * 1000L;
    boolean maintenance;
    /** The instant-EFT page's Pay declines unless test code (standin.Paying) switches paying on. */
    boolean instantEftPays;

    Store(String seedText) {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        resolveDates(seed);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray() || e.getKey().equals("users")) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) if (x.isJsonObject()) rows.add(x.getAsJsonObject());
            if (rows.size() == e.getValue().getAsJsonArray().size()) tables.put(e.getKey(), rows);
        }
        for (JsonElement x : seed.getAsJsonArray("users")) {
            JsonObject u = x.getAsJsonObject();
            Account a = new Account();
            a.id = str(u, "id");
            a.password = str(u, "_password");
            a.schools.addAll(Json.longs(u, "_school_ids"));
            for (Map.Entry<String, JsonElement> c : u.getAsJsonObject("_children").entrySet()) {
                a.children.put(Long.parseLong(c.getKey()), c.getValue().getAsString());
            }
            for (Map.Entry<String, JsonElement> c : u.getAsJsonObject("_channels").entrySet()) {
                a.channels.put(Long.parseLong(c.getKey()), c.getValue().getAsInt());
            }
            a.user = Json.pubObj(u);
            accounts.add(a);
        }
    }

    /** "$date+3d" becomes a yyyy-MM-dd day and "$time-2d" / "$time+1dT09:30" / "$time+1mT10:00" (a month on) an ISO time, from now. */
    private static final Pattern REL = Pattern.compile("\\$(date|time)([+-]\\d+)([dm])(?:T(\\d\\d):(\\d\\d))?");

    private static void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement r = resolved(a.get(i));
                if (r != null) a.set(i, r);
                else resolveDates(a.get(i));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement r = resolved(en.getValue());
                if (r != null) en.setValue(r);
                else resolveDates(en.getValue());
            }
        }
    }

    private static JsonElement resolved(JsonElement e) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return null;
        Matcher m = REL.matcher(e.getAsString());
        if (!m.matches()) return null;
        long now = System.currentTimeMillis();
        long dayStart = now - now % DAY;
        int n = Integer.parseInt(m.group(2).replace("+", ""));
        long t = dayStart + n * DAY;
        if (m.group(3).equals("m")) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(dayStart);
            c.add(Calendar.MONTH, n);
            t = c.getTimeInMillis();
        }
        if (m.group(1).equals("date")) return new JsonPrimitive(Json.day(t));
        t += m.group(4) == null ? now % DAY : (Integer.parseInt(m.group(4)) * 60L + Integer.parseInt(m.group(5))) * 60000L;
        return new JsonPrimitive(Json.iso(t));
    }

    List<JsonObject> t(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    JsonObject find(String table, long id) {
        for (JsonObject o : t(table)) {
            if (Json.lng(o, "id", Long.MIN_VALUE) == id) return o;
        }
        return null;
    }

    JsonObject need(String table, long id, String what) {
        JsonObject o = find(table, id);
        if (o == null) throw new Router.Fail(404, "not_found", "No such " + what + ": " + id);
        return o;
    }

    synchronized long newId() {
        return nextId++;
    }

    Account account(String id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    Account accountByCell(String cellIntl) {
        for (Account a : accounts) {
            if (a.cellIntl().equals(cellIntl)) return a;
        }
        return null;
    }

    /** The number in international digits, e.g. ("27", "082 123 4567") gives "27821234567". */
    static String intl(String callingCode, String cell) {
        String code = callingCode == null ? "" : callingCode.replaceAll("\\D", "");
        String digits = cell == null ? "" : cell.replaceAll("\\D", "");
        if (cell != null && cell.trim().startsWith("+")) return digits;
        digits = digits.replaceFirst("^0+", "");
        return code + digits;
    }

    static String masked(String cellIntl) {
        int n = cellIntl.length();
        return n < 6 ? cellIntl : "+" + cellIntl.substring(0, 2) + "*****" + cellIntl.substring(n - 4);
    }

    /** Sends the message the way an SMS gateway would: here, to the console and the outbox. */
    void sms(String cellIntl, String text) {
        String line = "[SMS to +" + cellIntl + "] " + text;
        outbox.add(line);
        System.out.println(line);
    }

    Otp issueOtp(String cellIntl, String purpose, String accountId, JsonObject data) {
        Otp o = new Otp();
        o.id = newId();
        o.cell = cellIntl;
        o.purpose = purpose;
        o.accountId = accountId;
        if (data != null) o.data = data;
        otps.put(o.id, o);
        send(o);
        return o;
    }

    /** Makes a fresh code for the PIN and sends it again. */
    void send(Otp o) {
        o.code = String.format("%06d", random.nextInt(1000000));
        o.expires = System.currentTimeMillis() + otpTtl;
        o.attempts = 0;
        o.verified = false;
        sms(o.cell, "Your verification code is " + o.code + " (OTP id " + o.id + ")");
    }

    /** Checks a typed code; a PIN allows five wrong tries and expires after ten minutes. */
    Otp checkOtp(long id, String code) {
        Otp o = otps.get(id);
        if (o == null || o.used) throw new Router.Fail(400, "invalid_otp", "This verification code is no longer valid. Please request a new one.");
        if (System.currentTimeMillis() > o.expires) throw new Router.Fail(400, "expired_otp", "This verification code has expired. Please request a new one.");
        if (o.attempts >= 5) throw new Router.Fail(400, "too_many_attempts", "Too many wrong codes. Please request a new one.");
        if (code == null || !o.code.equals(code.trim())) {
            o.attempts++;
            throw new Router.Fail(400, "invalid_otp", "The verification code is incorrect.");
        }
        o.verified = true;
        return o;
    }

    String lastOtp() {
        Otp last = null;
        for (Otp o : otps.values()) last = o;
        return last == null ? null : last.code;
    }

    private String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        return sb.toString();
    }

    /** New access and refresh tokens for the account, as the login replies carry them. */
    JsonObject issueTokens(Account a) {
        Token access = new Token();
        access.value = randomToken();
        access.accountId = a.id;
        access.expires = System.currentTimeMillis() + accessTtl;
        Token refresh = new Token();
        refresh.value = randomToken();
        refresh.accountId = a.id;
        refresh.refresh = true;
        refresh.expires = System.currentTimeMillis() + 60 * DAY;
        tokens.put(access.value, access);
        tokens.put(refresh.value, refresh);
        return Json.obj("access_token", access.value, "refresh_token", refresh.value, "type", "Bearer",
                "expires_at", Json.iso(access.expires), "user_id", a.id);
    }

    /** The account of a bearer header; 401 when the token is missing, unknown or expired. */
    Account authenticate(String header) {
        String value = header == null ? "" : header.trim();
        if (value.regionMatches(true, 0, "Bearer ", 0, 7)) value = value.substring(7).trim();
        Token tk = tokens.get(value);
        if (tk == null || tk.refresh) throw new Router.Fail(401, "invalid_token", "The access token is invalid.");
        if (System.currentTimeMillis() >= tk.expires) throw new Router.Fail(401, "invalid_token", "The access token has expired.");
        Account a = account(tk.accountId);
        if (a == null) throw new Router.Fail(401, "invalid_token", "The access token is invalid.");
        return a;
    }

    /** Swaps a refresh token for new tokens; the old refresh token stops working. */
    JsonObject refresh(String refreshToken) {
        Token tk = refreshToken == null ? null : tokens.get(refreshToken);
        if (tk == null || !tk.refresh || System.currentTimeMillis() >= tk.expires) {
            throw new Router.Fail(400, "invalid_grant", "The refresh token is invalid or has expired.");
        }
        tokens.remove(refreshToken);
        return issueTokens(account(tk.accountId));
    }

    void expireAccessTokens() {
        for (Token tk : tokens.values()) {
            if (!tk.refresh) tk.expires = 0;
        }
    }

    /** Keeps a posted record (enquiry, staff message, rating, ...) under its kind. */
    JsonObject post(String kind, Account a, JsonObject record) {
        JsonObject rec = record.deepCopy();
        if (!rec.has("id")) rec.addProperty("id", newId());
        if (a != null) rec.addProperty("_user_id", a.id);
        rec.addProperty("_received_at", Json.iso(System.currentTimeMillis()));
        t("posted_" + kind).add(rec);
        return rec;
    }

    List<JsonObject> posted(String kind) {
        return t("posted_" + kind);
    }
}
