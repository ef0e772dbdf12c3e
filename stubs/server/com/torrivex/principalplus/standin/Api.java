/*
 * Stand-in backend for local runs and tests (not the real service): the routes of the app's
 * Webservice interface, its media (articles, listings) and temp routes, with their in-memory logic
 * over the Store. JSON names follow the app's @SerializedName values.
 */
package com.torrivex.principalplus.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static com.torrivex.principalplus.standin.Json.bool;
import static com.torrivex.principalplus.standin.Json.lng;
import static com.torrivex.principalplus.standin.Json.obj;
import static com.torrivex.principalplus.standin.Json.pubObj;
import static com.torrivex.principalplus.standin.Json.str;

/**
 * Route handlers over one Store. Each handler takes a Router.Call and returns one of three things:
 * a JSON body, a Router.Reply when the status or content type differs from the default, or null.
 * Bad input is rejected by throwing the Router.Fail that fail builds, so a handler stops at its
 * first failed check. Handlers change the store's tables and accounts in place. A later request
 * therefore sees every earlier change, such as links, read markers, replies and payments.
 */
final class Api {

    /**
     * The one store all handlers share. Accounts, OTPs, seeded tables, uploaded media and the
     * outbox all live here and are changed directly.
     */
    private final Store s;
    /**
     * Number of notices per page, used only by notices. It is package-visible and not final, so it
     * can be set on an instance before requests are served.
     */
    int pageSize = 5;

    Api(Store store) {
        this.s = store;
    }

    /**
     * Returns the Fail instead of throwing it, so callers write "throw fail(...)" and the compiler
     * sees the branch end. Its arguments are the HTTP status, the machine error code and the text
     * shown to the user.
     */
    private static Router.Fail fail(int status, String error, String description) {
        return new Router.Fail(status, error, description);
    }

    /**
     * The "results" envelope used by most JSON routes. The media routes (articles, categories,
     * listings) return bare arrays instead.
     */
    private static JsonObject results(Object o) {
        return obj("results", o);
    }

    private static JsonObject message(String text) {
        return obj("message", text);
    }

    /**
     * Null, empty and whitespace-only strings all count as blank. Every required-field check here
     * goes through this.
     */
    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /**
     * Registers each route with its HTTP method, a path template, a flag and a handler. The flag
     * is false for the login, registration and media routes, which the section comments mark as
     * taking no bearer. The true routes read c.account. Names in braces are path segments read
     * back with c.id (as a number) or c.p (as text).
     */
    void routes(Router r) {
        // Login, OTP and registration (no bearer)
        r.add("POST", "v2/login/mobile", false, this::loginMobile);
        r.add("POST", "v3/login/otp", false, this::loginOtp);
        r.add("POST", "v1/login/otp/resend", false, this::resendOtp);
        r.add("POST", "v2/login/otp", false, this::generalOtp);
        r.add("POST", "v3/login", false, this::login);
        // Token refresh is handed entirely to Store.refresh with the posted refresh_token. No
        // account is looked up here.
        r.add("POST", "v1/login/refresh", false, c -> s.refresh(str(c.json(), "refresh_token")));
        r.add("POST", "v1/me/register_link", false, this::registerLink);
        r.add("POST", "v2/register/manual", false, this::registerManual);
        r.add("POST", "v2/register/token", false, this::registerToken);
        r.add("POST", "v2/login/recover", false, this::recover);
        r.add("GET", "v1/me/passwords/get_requirements", false, c -> passwordHint(c.query.get("language")));
        r.add("GET", "v1/agreement", false, c -> obj("body", str(s.seed, "agreement")));
        // Stores the posted body as a zenlarel_links record through s.post and flags the user as
        // linked. The body's content is not checked.
        r.add("POST", "v1/me/zenlarel", true, c -> {
            s.post("zenlarel_links", c.account, c.json());
            c.account.user.addProperty("zenlarel_linked", true);
            return message("Rides account linked.");
        });

        // The user
        r.add("GET", "v2/me", true, c -> results(me(c.account)));
        r.add("POST", "v3/me", true, this::updateMe);
        r.add("POST", "v1/me/language", true, c -> {
            c.account.user.addProperty("language", language(str(c.json(), "language")));
            return message("Language updated.");
        });
        r.add("POST", "v1/me/passwords", true, this::changePassword);
        r.add("POST", "v2/me/profile/request_mobile_number_change", true, this::changeMobile);
        r.add("POST", "v2/me/profile/verify_id_or_passport_change", true, this::verifyId);
        r.add("POST", "v2/me/profile/request_id_or_passport_change", true, c -> changeId(c.account, c.json()));
        // Same as the request route, except the body's user_id must equal the caller's id. Only
        // then does it run changeId, which saves the number or starts an OTP.
        r.add("POST", "v2/me/profile/save_id_or_passport_number", true, c -> {
            if (!c.account.id.equals(str(c.json(), "user_id"))) throw fail(403, "forbidden", "You may only change your own ID or passport number.");
            return changeId(c.account, c.json());
        });
        r.add("POST", "v1/me/profile/simple_profile_update", true, this::simpleProfile);
        // With -1, installation always creates a new row. With an appId it updates that row if it
        // exists, and otherwise also creates a new one.
        r.add("POST", "v1/me/installations", true, c -> installation(c, -1));
        r.add("POST", "v1/me/installations/{appId}", true, c -> installation(c, c.id("appId")));
        r.add("POST", "v1/app_rating/like", true, c -> rate(c, "like"));
        r.add("POST", "v1/app_rating/dislike", true, c -> rate(c, "dislike"));

        // Communities, channels, contacts
        r.add("GET", "v1/me/schools", true, c -> results(communities(c.account)));
        r.add("GET", "v1/communities", true, this::directory);
        r.add("POST", "v1/communities/{connect}", true, this::connectCommunities);
        r.add("GET", "v1/me/groups", true, c -> results(channels(c.account)));
        r.add("POST", "v2/me/groups/{id}/subscribe", true, c -> subscribe(c.account, c.id("id"), true));
        r.add("POST", "v2/me/groups/{id}/unsubscribe", true, c -> subscribe(c.account, c.id("id"), false));
        // Here {id} is a community id, not a channel id. subscribeAll applies the change to every
        // subscribable channel of that community.
        r.add("POST", "v2/me/groups/all/subscribe/{id}", true, c -> subscribeAll(c.account, c.id("id"), true));
        r.add("POST", "v2/me/groups/all/unsubscribe/{id}", true, c -> subscribeAll(c.account, c.id("id"), false));
        r.add("POST", "v1/me/generalenquiry", true, this::enquiry);
        r.add("POST", "v1/message", true, this::staffMessage);

        // Learners
        r.add("GET", "v1/me/children", true, c -> results(children(c.account)));
        r.add("POST", "v1/me/children/add", true, this::addChild);
        r.add("POST", "v3/connect/token", true, this::connectToken);
        r.add("DELETE", "v1/me/children/{id}", true, this::removeChild);
        r.add("POST", "v2/me/children/{id}", true, this::updateChild);
        r.add("GET", "v1/me/children/viewers", true, c -> results(viewers(c.account)));
        r.add("DELETE", "v1/me/children/{childId}/viewers/{id}", true, this::blockViewer);
        r.add("GET", "v1/me/children/disciplinaries", true, c -> results(byChild(c.account, "disciplinaries")));
        r.add("GET", "v2/me/children/results", true, c -> results(byChild(c.account, "results")));
        r.add("GET", "v1/me/children/homework", true, c -> results(homework(c.account)));
        r.add("POST", "v2/me/children/homework/{id}/{read}", true, c -> mark(c, "homework"));
        r.add("GET", "v1/me/schools/absenteeismreasons", true, c -> results(inSchools(c.account, "absentee_reasons")));
        r.add("GET", "v1/me/children/absenteereports", true, c -> results(byChild(c.account, "absentees")));
        r.add("POST", "v1/children/{id}/absenteereports", true, this::reportAbsentee);

        // Notices, events, resources
        r.add("GET", "v1/me/notices/0/0", true, c -> notices(c, 0, 0, null));
        r.add("GET", "v1/me/notices/0/0/{search}", true, c -> notices(c, 0, 0, c.p("search")));
        r.add("GET", "v1/me/notices/0/0/{community}/{child}/{search?}", true, c -> notices(c, c.id("community"), c.id("child"), c.p("search")));
        // The notice read marker is a GET route, while events, resources and homework mark reads
        // with POST. All four go through mark.
        r.add("GET", "v2/me/feed/{id}/{read}", true, c -> mark(c, "notice"));
        r.add("POST", "v1/feed/{id}/responses/{type}", true, this::reply);
        r.add("GET", "v2/me/events/{year}/{month}/{search?}", true, this::events);
        r.add("POST", "v2/me/events/{id}/{read}", true, c -> mark(c, "event"));
        r.add("GET", "v1/me/resources/{search?}", true, c -> results(resourceGroups(c.account, c.p("search"))));
        r.add("POST", "v2/me/resources/{id}/{read}", true, c -> mark(c, "resource"));

        // Subscription plans, statements and payments
        r.add("GET", "v1/me/payments/plans", true, c -> results(pubAll(s.t("subscription_plans"))));
        r.add("POST", "v1/me/payments/paid", true, this::planPayment);
        r.add("GET", "v1/me/schools/accountstatements", true, c -> results(statements(c.account)));
        r.add("POST", "v1/schools/payments", true, c -> results(paymentDetail(c.account, c.json())));
        // Records a pending payment against a payment record after the same access and amount
        // checks as the detail route.
        r.add("POST", "v3/me/evberia/get_payment_id2", true, this::recordPayment);
        r.add("POST", "v3/me/evberia/put_payment_status", true, this::paymentStatus);

        // Media (articles, listings; bare arrays), ads and rides checks (no bearer)
        r.add("GET", "v1/articles", false, this::articles);
        r.add("GET", "v1/categories", false, this::categories);
        r.add("GET", "v1/categories/{categoryId}/subcategories", false, this::subcategories);
        r.add("GET", "v1/listings", false, this::listings);
        // Returns the seed's "ads" element exactly as seeded, with no envelope and no filtering.
        r.add("GET", "temp/sgaoi", false, c -> s.seed.get("ads"));
        r.add("POST", "temp/connect-portal", false, this::ridesAccess);
        r.add("GET", "media/{kind}/{name}", false, this::media);
    }

    // ---------------------------------------------------------------- login and registration

    private Router.Reply tokensReply(JsonObject extra, Store.Account a) {
        // The issued token object is the reply body. Extra fields are merged in after it, and an
        // extra key with the same name as a token field replaces that field.
        JsonObject o = s.issueTokens(a);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
        return new Router.Reply(200, o);
    }

    /**
     * Builds the international number with Store.intl and checks its length, which must be 9 to 15
     * characters. A blank cell is rejected even when the calling code alone would reach 9
     * characters.
     */
    private static String cellOf(JsonObject b) {
        String cell = Store.intl(str(b, "calling_code"), str(b, "cell"));
        if (blank(str(b, "cell")) || cell.length() < 9 || cell.length() > 15) {
            throw fail(400, "invalid_cell", "Please enter a valid mobile number.");
        }
        return cell;
    }

    /** A device that completed an OTP login for the account skips the OTP next time. */
    private Object loginMobile(Router.Call c) {
        JsonObject b = c.json();
        String cell = cellOf(b);
        Store.Account a = s.accountByCell(cell);
        String device = c.headers.get("x-device-id");
        // Known-device shortcut: the reply carries only user_id, and login then accepts the
        // password without any otp_id.
        if (a != null && device != null && a.devices.contains(device)) return obj("user_id", a.id);
        Store.Otp o = s.issueOtp(cell, "login", a == null ? null : a.id, b);
        return obj("otp_id", String.valueOf(o.id));
    }

    private Object loginOtp(Router.Call c) {
        JsonObject b = c.json();
        // otpFor rejects an id that is unknown or that was issued for another purpose. checkOtp is
        // left to judge the code itself, and its result is not used. The OTP is not consumed here:
        // login or registerLink later requires it to be verified and marks it used.
        Store.Otp o = otpFor(lng(b, "otp_id", -1), "login");
        s.checkOtp(o.id, str(b, "otp"));
        Store.Account a = s.accountByCell(o.cell);
        // A user_id of "0" means the number has no account. The otp_id is echoed back so the app
        // can pass it on to login or registerLink.
        return obj("user_id", a == null ? "0" : a.id, "otp_id", String.valueOf(o.id));
    }

    /**
     * Returns the OTP only when its purpose is one of those given. An unknown id and a wrong
     * purpose give the same error, so the reply does not show which one happened.
     */
    private Store.Otp otpFor(long id, String... purposes) {
        Store.Otp o = s.otps.get(id);
        if (o != null) for (String p : purposes) if (p.equals(o.purpose)) return o;
        throw fail(400, "invalid_otp", "This verification code is no longer valid. Please request a new one.");
    }

    private Object resendOtp(Router.Call c) {
        // Resends the same OTP, keeping the same id, through s.send. An OTP that is already used
        // cannot be resent, so the flow must restart.
        Store.Otp o = s.otps.get(lng(c.json(), "id", -1));
        if (o == null || o.used) throw fail(400, "invalid_otp", "This verification code is no longer valid. Please start again.");
        s.send(o);
        Store.Account a = o.accountId == null ? null : s.account(o.accountId);
        // The reply reports where the code went, in masked form. email is null when the OTP has no
        // account or the account has no usable e-mail address.
        return obj("otp_id", String.valueOf(o.id), "id", o.id, "sms", Store.masked(o.cell),
                "email", a == null ? null : maskedEmail(str(a.user, "email")));
    }

    private static String maskedEmail(String email) {
        if (blank(email) || email.indexOf('@') < 1) return null;
        return email.charAt(0) + "***" + email.substring(email.indexOf('@'));
    }

    /**
     * Two ways in. With an otp_id, the OTP must be verified, unused and issued for login. Without
     * one, the request's x-device-id must already be registered on the account.
     */
    private Object login(Router.Call c) {
        JsonObject b = c.json();
        Store.Otp o = null;
        if (!blank(str(b, "otp_id"))) {
            o = s.otps.get(lng(b, "otp_id", -1));
            if (o == null || !o.verified || o.used || !"login".equals(o.purpose)) {
                throw fail(400, "invalid_otp", "Your verification has expired. Please start again.");
            }
        }
        Store.Account a = s.account(str(b, "user_id"));
        // When user_id names no account, the account is taken from the OTP's cell. Either way the
        // OTP's cell must be the account's, so an OTP for one number cannot open another account.
        if (a == null && o != null) a = s.accountByCell(o.cell);
        if (a == null || (o != null && !o.cell.equals(a.cellIntl()))) throw fail(400, "invalid_user", "No account was found. Please start again.");
        String device = c.headers.get("x-device-id");
        if (o == null && (device == null || !a.devices.contains(device))) throw fail(400, "otp_required", "Please verify your mobile number first.");
        // The password is checked before the OTP is marked used, so a wrong password leaves the
        // OTP valid for another try.
        if (!a.password.equals(str(b, "password"))) throw fail(400, "invalid_password", "The password is incorrect.");
        if (o != null) o.used = true;
        // The device is remembered only after an OTP login. From then on loginMobile returns
        // user_id for that device without issuing an OTP.
        if (o != null && device != null) a.devices.add(device);
        return tokensReply(null, a);
    }

    /**
     * Shared by checkPassword's error text and by changePassword's password_requirements_detail,
     * so both always describe the same rule.
     */
    static final String PASSWORD_RULE = "At least 8 characters, with at least one letter and one digit.";

    private static void checkPassword(String p) {
        // The password needs at least 8 characters, with at least one ASCII letter and one digit.
        // "abcdefg1" passes, "abcdefgh" fails because it has no digit, and null fails.
        if (p == null || p.length() < 8 || !p.matches(".*[A-Za-z].*") || !p.matches(".*\\d.*")) {
            throw new Router.Fail(400, "password_requirements", "The password does not meet the requirements.\n" + PASSWORD_RULE);
        }
    }

    private Object passwordHint(String language) {
        JsonObject hints = s.seed.getAsJsonObject("password_hint");
        // String.valueOf turns a missing language into "null". Any language key that the seed's
        // password_hint does not have falls back to its "en" entry.
        JsonObject h = hints.has(String.valueOf(language)) ? hints.getAsJsonObject(language) : hints.getAsJsonObject("en");
        return h;
    }

    /**
     * Creates and stores an account with an empty profile and an unpaid plan. The cell is kept as
     * digits only, while cellIntl is used to match learners' parent numbers.
     */
    private Store.Account newAccount(String cellIntl, String callingCode, String cell, String country, String password) {
        Store.Account a = new Store.Account();
        a.id = String.valueOf(s.newId());
        a.password = password;
        a.user = obj("id", a.id, "first_name", "", "last_name", "", "email", "", "cell", cell.replaceAll("\\D", ""),
                "calling_code", callingCode, "country", country, "language", "en", "id_number", null,
                "postal_address", "", "physical_address", "", "profiles", new JsonArray(), "paid_plan_id", 0,
                "paid_until", null, "paid_status", "Unpaid", "paid_plan_name", null, "ask_rating", false);
        // Learners the schools list under this number come with the new account.
        for (JsonObject child : s.t("children")) {
            for (JsonElement e : arrayOf(child, "_parent_cells")) {
                // Each learner whose _parent_cells lists this number is linked with the parent
                // role. link also connects the learner's school and its default channels, so the
                // account starts with those communities.
                if (e.getAsString().equals(cellIntl)) link(a, child, "parent");
            }
        }
        s.accounts.add(a);
        return a;
    }

    private void link(Store.Account a, JsonObject child, String role) {
        // Records the role (parent or viewer) by learner id, replacing any earlier role. It then
        // connects the learner's school.
        a.children.put(lng(child, "id", -1), role);
        connect(a, lng(child, "school_id", -1));
    }

    /** Connects a community and subscribes the account to its default channels. */
    private boolean connect(Store.Account a, long school) {
        // Set.add returns false for a school that is already connected, which leaves the channel
        // states as they are and returns false. connectCommunities uses that result to tell
        // whether anything changed.
        if (!a.schools.add(school)) return false;
        for (JsonObject ch : s.t("channels")) {
            if (lng(ch, "school_id", -1) == school && !a.channels.containsKey(lng(ch, "id", -1))) {
                // Only channels with no state yet are filled in: 1 (subscribed) for the school's
                // _default channels and 0 for the others. States chosen earlier survive a
                // reconnect.
                a.channels.put(lng(ch, "id", -1), bool(ch, "_default") ? 1 : 0);
            }
        }
        return true;
    }

    /**
     * Completes the path where loginOtp found no account. The verified login OTP stands in for a
     * registration OTP, and the new account is built from the calling code, cell and country sent
     * to loginMobile.
     */
    private Object registerLink(Router.Call c) {
        JsonObject b = c.json();
        Store.Otp o = s.otps.get(lng(b, "otp_id", -1));
        if (o == null || !o.verified || o.used || !"login".equals(o.purpose)) {
            throw fail(400, "invalid_otp", "Your verification has expired. Please start again.");
        }
        // Checked again here because another account may have taken the number since the OTP was
        // issued.
        if (s.accountByCell(o.cell) != null) throw fail(400, "cell_in_use", "An account already uses this mobile number. Please log in.");
        checkPassword(str(b, "password"));
        o.used = true;
        Store.Account a = newAccount(o.cell, str(o.data, "calling_code"), str(o.data, "cell"), str(o.data, "country"), str(b, "password"));
        String device = c.headers.get("x-device-id");
        if (device != null) a.devices.add(device);
        // communities_found is true when newAccount linked at least one learner, which also means
        // at least one school was connected.
        return tokensReply(obj("communities_found", !a.schools.isEmpty()), a);
    }

    /**
     * All checks run before the OTP is sent. The whole body, password included, is kept as the
     * OTP's data, and generalOtp's register branch later creates the account from it.
     */
    private Object registerManual(Router.Call c) {
        JsonObject b = c.json();
        String cell = cellOf(b);
        if (s.accountByCell(cell) != null) throw fail(400, "cell_in_use", "An account already uses this mobile number. Please log in.");
        checkPassword(str(b, "password"));
        Store.Otp o = s.issueOtp(cell, "register", null, b);
        return obj("id", o.id, "sms", Store.masked(cell));
    }

    private JsonObject connectTokenRow(JsonObject b) {
        String token = str(b, "token");
        for (JsonObject t : s.t("connect_tokens")) {
            // A blank token never matches. Otherwise the match is trimmed and case-insensitive,
            // and rows already marked used are skipped, so each token links once.
            if (!blank(token) && token.trim().equalsIgnoreCase(str(t, "token")) && !bool(t, "used")) return t;
        }
        throw fail(400, "invalid_token", "This token is not valid or has already been used.");
    }

    /** A token may ask for the parent's ID number: it must match the account's, or is saved when the account has none. */
    private void checkTokenId(JsonObject row, JsonObject b, Store.Account self) {
        String idNumber = str(b, "id_number");
        if (bool(row, "id_number_required") && blank(idNumber)) throw fail(400, "id_number_required", "id_number is required");
        if (blank(idNumber)) return;
        checkIdNumber(idNumber, self);
        String own = self == null ? null : str(self.user, "id_number");
        if (!blank(own) && !own.equalsIgnoreCase(idNumber.trim())) throw fail(400, "incorrect_rsaid", "This ID number does not match the one on your account.");
    }

    private Object registerToken(Router.Call c) {
        JsonObject b = c.json();
        JsonObject row = connectTokenRow(b);
        checkTokenId(row, b, null);
        checkPassword(str(b, "password"));
        // The mobile number comes from the school's learner record, the first of _parent_cells,
        // not from the request. The OTP therefore goes to the parent the school knows.
        JsonObject child = s.need("children", lng(row, "child_id", -1), "learner");
        JsonArray cells = arrayOf(child, "_parent_cells");
        if (cells.size() == 0) throw fail(400, "no_cell", "The school has no mobile number for this token.");
        String cell = cells.get(0).getAsString();
        if (s.accountByCell(cell) != null) throw fail(400, "cell_in_use", "An account already uses this mobile number. Please log in.");
        // Keeps the token, password and names for generalOtp. The token is not marked used until
        // the code is confirmed, and it is looked up again at that point.
        JsonObject data = b.deepCopy();
        data.addProperty("cell", "+" + cell);
        Store.Otp o = s.issueOtp(cell, "register", null, data);
        return obj("id", o.id, "sms", Store.masked(cell));
    }

    /** The general OTP check: completes whatever the PIN was issued for. */
    private Object generalOtp(Router.Call c) {
        JsonObject b = c.json();
        // One endpoint confirms four kinds of OTP. The purpose recorded when the OTP was issued
        // decides what a correct code completes.
        Store.Otp o = otpFor(lng(b, "id", -1), "link_child", "change_mobile", "change_id", "register");
        s.checkOtp(o.id, str(b, "otp"));
        // The OTP is consumed before the branch runs. If the branch then fails (for example the
        // token was used in the meantime), the code cannot be reused and the flow must restart.
        o.used = true;
        Store.Account a = o.accountId == null ? null : s.account(o.accountId);
        switch (o.purpose) {
            // Issued by addChild with the learner id in data and the caller's account id. That is
            // why a is the account that asked to link.
            case "link_child": {
                JsonObject child = s.need("children", lng(o.data, "child_id", -1), "learner");
                link(a, child, "parent");
                return message(str(child, "first_name") + " " + str(child, "last_name") + " is now linked to your account.");
            }
            // The new number, calling code and country come from the changeMobile request stored
            // with the OTP. The account's cellIntl presumably follows from these.
            case "change_mobile":
                a.user.addProperty("cell", str(o.data, "cell"));
                a.user.addProperty("calling_code", str(o.data, "calling_code"));
                a.user.addProperty("country", str(o.data, "country"));
                return message("Your mobile number has been changed.");
            case "change_id":
                a.user.addProperty("id_number", str(o.data, "id_or_passport_number"));
                return message("Your ID or passport number has been changed.");
            // Purpose "register", from registerManual or registerToken. With no calling code in
            // data, the first two characters of o.cell become the calling code and the rest the
            // cell, so "27821234567" gives "27" and "821234567". The country defaults to ZA.
            default: {
                JsonObject d = o.data;
                Store.Account n = newAccount(o.cell, blank(str(d, "calling_code")) ? o.cell.substring(0, 2) : str(d, "calling_code"),
                        blank(str(d, "calling_code")) ? o.cell.substring(2) : str(d, "cell"), blank(str(d, "country")) ? "ZA" : str(d, "country"), str(d, "password"));
                for (String k : new String[]{"first_name", "last_name", "email"}) if (!blank(str(d, k))) n.user.addProperty(k, str(d, k));
                if (!blank(str(d, "id_number"))) n.user.addProperty("id_number", str(d, "id_number"));
                // For token registrations the token is fetched again, then marked used, and its
                // learner is linked as parent. The link is parent even when the token row is
                // marked viewer.
                if (!blank(str(d, "token"))) {
                    JsonObject row = connectTokenRow(d);
                    row.addProperty("used", true);
                    link(n, s.need("children", lng(row, "child_id", -1), "learner"), "parent");
                }
                return message("Your account is ready. You can now log in.");
            }
        }
    }

    /** Sends a new password by SMS (or e-mail, which here also goes to the console). */
    private Object recover(Router.Call c) {
        JsonObject b = c.json();
        Store.Account a = s.accountByCell(cellOf(b));
        if (a == null) throw fail(404, "not_found", "No account uses this mobile number.");
        // "Pp" plus six zero-padded random digits, e.g. "Pp004217". That is 8 characters with
        // letters and digits, so it meets checkPassword's rule.
        a.password = "Pp" + String.format("%06d", (int) (Math.random() * 1000000));
        String text = "Your new password is " + a.password;
        // E-mail is used only when asked for and when the account has an address. Otherwise, or
        // when e-mail is asked for but missing, the password goes by SMS to the account's number.
        if ("email".equalsIgnoreCase(str(b, "send_via")) && !blank(str(a.user, "email"))) {
            s.outbox.add("[E-mail to " + str(a.user, "email") + "] " + text);
            System.out.println("[E-mail to " + str(a.user, "email") + "] " + text);
            return message("A new password has been sent to " + maskedEmail(str(a.user, "email")) + ".");
        }
        s.sms(a.cellIntl(), text);
        return message("A new password has been sent to " + Store.masked(a.cellIntl()) + ".");
    }

    // ---------------------------------------------------------------- the user

    private JsonObject me(Store.Account a) {
        // Works on a copy, so the Expired status is only reported and never stored. A Paid user
        // whose paid_until is more than one day (Store.DAY) in the past shows as Expired.
        JsonObject u = a.user.deepCopy();
        String until = str(u, "paid_until");
        if (until != null && "Paid".equals(str(u, "paid_status")) && Json.millis(until) + Store.DAY < System.currentTimeMillis()) {
            u.addProperty("paid_status", "Expired");
        }
        return u;
    }

    private static String language(String l) {
        // Only "en" and "af" are accepted. Anything else, null included, is a 400.
        if (!"en".equals(l) && !"af".equals(l)) throw fail(400, "invalid_language", "The language must be en or af.");
        return l;
    }

    private static void checkEmail(String email) {
        if (!blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "invalid_email", "Please enter a valid e-mail address.");
    }

    private Object updateMe(Router.Call c) {
        JsonObject b = c.json();
        checkEmail(str(b, "email"));
        if (blank(str(b, "first_name")) || blank(str(b, "last_name"))) throw fail(400, "invalid_name", "Please enter your name and surname.");
        for (String k : new String[]{"first_name", "last_name", "email", "postal_address", "physical_address"}) {
            // Only these five keys are copied, and only when present. A JSON null is copied too,
            // while other body fields are only kept in the profile_changes record.
            if (b.has(k)) c.account.user.add(k, b.get(k));
        }
        s.post("profile_changes", c.account, b);
        return null;
    }

    private Object simpleProfile(Router.Call c) {
        JsonObject b = c.json();
        if (blank(str(b, "first_name")) || blank(str(b, "last_name"))) throw fail(400, "invalid_name", "Please enter your name and surname.");
        checkEmail(str(b, "email"));
        Store.Account a = c.account;
        a.user.addProperty("first_name", str(b, "first_name").trim());
        a.user.addProperty("last_name", str(b, "last_name").trim());
        // Unlike updateMe, this trims the names and turns a blank e-mail into "". A blank language
        // leaves the current one unchanged.
        a.user.addProperty("email", blank(str(b, "email")) ? "" : str(b, "email").trim());
        if (!blank(str(b, "language"))) a.user.addProperty("language", language(str(b, "language")));
        s.post("profile_changes", a, b);
        return message("Profile saved.");
    }

    private Object changePassword(Router.Call c) {
        JsonObject b = c.json();
        // The body must carry _function "change_password"; any other value is rejected before the
        // current password is checked.
        if (!"change_password".equals(str(b, "_function"))) throw fail(400, "invalid_request", "Unknown function.");
        if (!c.account.password.equals(str(b, "current_password"))) throw fail(400, "invalid_password", "The current password is incorrect.");
        // A weak new password does not become a thrown Fail. It is answered as a 400 Reply with
        // password_requirements_detail added, a field the general error does not carry.
        try {
            checkPassword(str(b, "new_password"));
        } catch (Router.Fail f) {
            JsonObject err = obj("error", f.error, "error_description", "The new password does not meet the requirements.",
                    "password_requirements_detail", PASSWORD_RULE);
            return new Router.Reply(400, err);
        }
        c.account.password = str(b, "new_password");
        return message("Your password has been changed.");
    }

    private Object changeMobile(Router.Call c) {
        JsonObject b = c.json();
        String cell = cellOf(b);
        Store.Account a = c.account;
        // Sending the current number back is answered with 200 and no OTP.
        if (cell.equals(a.cellIntl())) return message("This is already your mobile number.");
        if (s.accountByCell(cell) != null) throw fail(400, "cell_in_use", "Another account already uses this mobile number.");
        // The OTP goes to the new number and carries the request as data. The account changes only
        // when generalOtp confirms the code, and the 202 tells the app to ask for it.
        Store.Otp o = s.issueOtp(cell, "change_mobile", a.id, b);
        return new Router.Reply(202, obj("id", o.id, "sms", Store.masked(cell), "email", maskedEmail(str(a.user, "email")),
                "message", "Enter the code we sent to the new number."));
    }

    /** South African ID numbers (13 digits, Luhn check digit) or passport numbers (6 to 12 letters and digits). */
    private void checkIdNumber(String number, Store.Account self) {
        String n = number.trim();
        if (n.matches("\\d{13}")) {
            int sum = 0;
            for (int i = 0; i < 13; i++) {
                // Digits are read right to left. Every second one (i odd) is doubled, and 9 is
                // taken off when the result is over 9: 7 becomes 14 and then 5. The total must be
                // a multiple of 10.
                int d = n.charAt(12 - i) - '0';
                if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
                sum += d;
            }
            if (sum % 10 != 0) throw fail(400, "incorrect_rsaid", "This ID number is not valid.");
        } else if (!n.matches("[A-Za-z0-9]{6,12}")) {
            throw fail(400, "incorrect_rsaid", "This is not a valid ID or passport number.");
        }
        // Numbers are unique across accounts, ignoring case. The caller's own account is skipped,
        // so re-entering one's own number is allowed.
        for (Store.Account other : s.accounts) {
            if (other != self && n.equalsIgnoreCase(str(other.user, "id_number"))) {
                throw fail(400, "duplicate_id_number", "This ID or passport number is already used by another account.");
            }
        }
    }

    /**
     * Only validates and returns a confirmation question. Nothing is saved; the change routes do
     * that.
     */
    private Object verifyId(Router.Call c) {
        String n = str(c.json(), "id_or_passport_number");
        if (blank(n)) throw fail(400, "invalid_request", "id_or_passport_number is required");
        checkIdNumber(n, c.account);
        if (n.trim().equalsIgnoreCase(str(c.account.user, "id_number"))) return message("This is already your ID or passport number.");
        return message("Your ID or passport number will be changed to " + n.trim() + ". Do you want to continue?");
    }

    private Object changeId(Store.Account a, JsonObject b) {
        String n = str(b, "id_or_passport_number");
        if (blank(n)) throw fail(400, "invalid_request", "id_or_passport_number is required");
        checkIdNumber(n, a);
        // The first number is saved at once. Replacing an existing one needs an OTP to the
        // account's own mobile, and generalOtp's change_id branch applies it.
        if (blank(str(a.user, "id_number"))) {
            a.user.addProperty("id_number", n.trim());
            return message("Your ID or passport number has been saved.");
        }
        Store.Otp o = s.issueOtp(a.cellIntl(), "change_id", a.id, obj("id_or_passport_number", n.trim()));
        return new Router.Reply(202, obj("id", o.id, "sms", Store.masked(a.cellIntl()), "message", "Enter the code we sent to your mobile number."));
    }

    private Object installation(Router.Call c, long appId) {
        JsonObject b = c.json();
        JsonObject row = appId < 0 ? null : s.find("installations", appId);
        if (row == null) {
            row = obj("id", s.newId());
            s.t("installations").add(row);
        }
        // Every body field is merged into the row, replacing fields of the same name. _user_id is
        // written after the merge, so a posted _user_id cannot replace it.
        for (Map.Entry<String, JsonElement> e : b.entrySet()) row.add(e.getKey(), e.getValue());
        row.addProperty("_user_id", c.account.id);
        return results(obj("installation_id", lng(row, "id", 0), "user_id", c.account.id));
    }

    private Object rate(Router.Call c, String kind) {
        // The body is optional; a missing or non-object body counts as empty. A dislike without a
        // reason is rejected, while a like needs nothing.
        JsonObject b = c.body != null && c.body.isJsonObject() ? c.json() : obj();
        if (kind.equals("dislike") && blank(str(b, "reason"))) throw fail(400, "invalid_request", "Please tell us what we can improve.");
        b.addProperty("rating", kind);
        s.post("ratings", c.account, b);
        // After any rating the app is no longer asked to prompt for one.
        c.account.user.addProperty("ask_rating", false);
        return message("Thank you for your feedback.");
    }

    // ---------------------------------------------------------------- communities and channels

    private List<JsonObject> communities(Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.t("communities")) {
            if (a.schools.contains(lng(c, "id", -1))) out.add(pubObj(c));
        }
        return out;
    }

    private Object directory(Router.Call c) {
        String search = c.query.get("search");
        // Page and rows per page fall back to 1 and 10 when missing or non-numeric, and are at
        // least 1. With 25 matches and 10 rows, page 3 gives items 20 to 24, and page 4 gives an
        // empty list.
        int page = (int) Math.max(1, parse(c.query.get("page"), 1));
        int rows = (int) Math.max(1, parse(c.query.get("rows_per_page"), 10));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject co : s.t("communities")) {
            // By name only, as the app's stored search (CommunitySubscriptionDao) matches.
            if (blank(search) || contains(str(co, "name"), search)) {
                long id = lng(co, "id", -1);
                all.add(obj("id", id, "name", str(co, "name"), "logo", str(co, "logo"), "province", str(co, "province"),
                        "subscribed", c.account.schools.contains(id) ? 1 : 0));
            }
        }
        int from = Math.min(all.size(), (page - 1) * rows);
        return results(all.subList(from, Math.min(all.size(), from + rows)));
    }

    private Object connectCommunities(Router.Call c) {
        // The {connect} segment is the operation. Only "connect" and "disconnect" are routes; any
        // other word is a 404.
        String op = c.p("connect");
        if (!op.equals("connect") && !op.equals("disconnect")) throw fail(404, "not_found", "Unknown route.");
        List<Long> ids = Json.longs(c.json(), "communities");
        if (ids.isEmpty()) throw fail(400, "invalid_request", "No communities given.");
        boolean changed = false;
        Store.Account a = c.account;
        for (long id : ids) {
            // s.need is called on every id, for both operations, before that id is acted on.
            s.need("communities", id, "community");
            if (op.equals("connect")) {
                changed |= connect(a, id);
            } else if (a.schools.remove(id)) {
                changed = true;
                // Disconnecting drops every learner of that school from the account, whatever the
                // role. The channel states stay in a.channels and come back into use on a
                // reconnect.
                for (JsonObject child : s.t("children")) {
                    if (lng(child, "school_id", -1) == id) a.children.remove(lng(child, "id", -1));
                }
            }
        }
        // 201 only when a connect added at least one community. Everything else is 200, with the
        // message saying whether anything changed.
        return new Router.Reply(op.equals("connect") && changed ? 201 : 200, message(changed ? "Saved." : "Nothing changed."));
    }

    private List<JsonObject> channels(Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : s.t("channels")) {
            if (!a.schools.contains(lng(ch, "school_id", -1))) continue;
            JsonObject o = pubObj(ch);
            // Channel states are 0 (not subscribed), 1 (subscribed) and 2 (waiting for approval).
            // A channel with no stored state reports 0.
            Integer state = a.channels.get(lng(ch, "id", -1));
            o.addProperty("is_subscribed", state == null ? 0 : state);
            out.add(o);
        }
        return out;
    }

    private Object subscribe(Store.Account a, long channelId, boolean on) {
        JsonObject ch = s.need("channels", channelId, "channel");
        // A channel of an unconnected school is answered as not found, not forbidden.
        if (!a.schools.contains(lng(ch, "school_id", -1))) throw fail(404, "not_found", "No such channel: " + channelId);
        if (!bool(ch, "can_subscribe")) throw fail(403, "not_allowed", "The school manages this channel's members.");
        // Joining a channel marked _needs_approval stores 2, not 1. visible only counts state 1,
        // so its notices stay hidden until the state becomes 1.
        int state = on ? (bool(ch, "_needs_approval") ? 2 : 1) : 0;
        a.channels.put(channelId, state);
        return message(state == 2 ? "Your request to join has been sent." : on ? "Subscribed." : "Unsubscribed.");
    }

    private Object subscribeAll(Store.Account a, long communityId, boolean on) {
        if (!a.schools.contains(communityId)) throw fail(404, "not_found", "No such community: " + communityId);
        for (JsonObject ch : s.t("channels")) {
            // Only subscribable channels are touched, so subscribe's 403 is never thrown here. A
            // channel managed by the school keeps its state.
            if (lng(ch, "school_id", -1) == communityId && bool(ch, "can_subscribe")) subscribe(a, lng(ch, "id", -1), on);
        }
        return message(on ? "Subscribed to all channels." : "Unsubscribed from all channels.");
    }

    private Object enquiry(Router.Call c) {
        JsonObject b = c.json();
        // Any non-empty object is accepted. school_id is optional, and when it is given the caller
        // must be connected to that school.
        if (b.size() == 0) throw fail(400, "invalid_request", "The enquiry is empty.");
        long school = lng(b, "school_id", -1);
        if (school != -1 && !c.account.schools.contains(school)) throw fail(403, "not_allowed", "You are not connected to this community.");
        s.post("enquiries", c.account, b);
        return null;
    }

    /** A staff member's message goes to the channel's subscribers as a new notice. */
    private Object staffMessage(Router.Call c) {
        JsonObject b = c.json();
        if (blank(str(b, "subject")) || blank(str(b, "message"))) throw fail(400, "invalid_request", "Please enter a subject and a message.");
        long school = lng(b, "school_id", -1);
        List<Long> channelIds = Json.longs(b, "channel_ids");
        if (channelIds.isEmpty()) throw fail(400, "invalid_request", "Please choose a channel.");
        Set<Long> allowed = new HashSet<>();
        // The channels a user may post to come from the profiles whose id equals the school_id.
        // The default -2 means a profile without an id never matches a missing school_id, which
        // reads as -1.
        for (JsonElement p : arrayOf(c.account.user, "profiles")) {
            if (lng(p.getAsJsonObject(), "id", -2) == school) allowed.addAll(Json.longs(p.getAsJsonObject(), "channels"));
        }
        // Every chosen channel must be allowed; one channel outside the set rejects the whole
        // message.
        if (!allowed.containsAll(channelIds)) throw fail(403, "not_allowed", "You may not send messages to this channel.");
        s.post("staff_messages", c.account, b);
        String now = Json.iso(System.currentTimeMillis());
        // The new notice carries _channel_ids, so visible shows it only to accounts connected to
        // the school and subscribed (state 1) to at least one of those channels.
        JsonObject notice = obj("id", s.newId(), "school_id", school, "title", str(b, "subject"), "body", str(b, "message"),
                "icon_id", 0, "created_at", now, "updated_at", now, "questions", new JsonArray(), "_channel_ids", channelIds);
        s.t("notices").add(notice);
        return null;
    }

    // ---------------------------------------------------------------- learners

    private JsonArray arrayOf(JsonObject o, String k) {
        // A missing or non-array field gives a new empty array that is not attached to o. Adding
        // to it does not change o.
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private List<JsonObject> children(Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, String> e : a.children.entrySet()) {
            JsonObject child = s.find("children", e.getKey());
            // A link whose learner row no longer exists is skipped, not reported.
            if (child == null) continue;
            JsonObject o = pubObj(child);
            // Any role other than parent, which is viewer here, is marked read_only for the app.
            o.addProperty("read_only", !e.getValue().equals("parent"));
            out.add(o);
        }
        return out;
    }

    /**
     * The learner must be linked to the account, or the reply is 404. With write set, a viewer
     * gets 403, so only parents change a learner's details.
     */
    private JsonObject ownChild(Store.Account a, long id, boolean write) {
        String role = a.children.get(id);
        if (role == null) throw fail(404, "not_found", "No such learner: " + id);
        if (write && !role.equals("parent")) throw fail(403, "read_only", "Only a parent may change this learner's details.");
        return s.need("children", id, "learner");
    }

    private Object addChild(Router.Call c) {
        JsonObject b = c.json();
        String parentCode = str(b, "parent_id"), learner = str(b, "child_id");
        for (JsonObject child : s.t("children")) {
            // Both the admission number and the parent code must match, trimmed and ignoring case.
            // With either one blank nothing matches and the reply is 404.
            if (blank(parentCode) || blank(learner) || !learner.trim().equalsIgnoreCase(str(child, "_admission_no"))
                    || !parentCode.trim().equalsIgnoreCase(str(child, "_parent_code"))) continue;
            if (c.account.children.containsKey(lng(child, "id", -1))) throw fail(400, "already_linked", "This learner is already linked to your account.");
            JsonArray cells = arrayOf(child, "_parent_cells");
            // The OTP goes to the first parent number the school holds. Only when the school holds
            // none does it go to the caller's own number.
            String cell = cells.size() > 0 ? cells.get(0).getAsString() : c.account.cellIntl();
            Store.Otp o = s.issueOtp(cell, "link_child", c.account.id, obj("child_id", lng(child, "id", -1)));
            return obj("id", o.id, "sms", Store.masked(cell), "email", maskedEmail(str(child, "_parent_email")));
        }
        throw fail(404, "not_found", "No learner matches these details.");
    }

    private Object connectToken(Router.Call c) {
        JsonObject b = c.json();
        JsonObject row = connectTokenRow(b);
        // The token's ID rules are checked against the caller, whose own ID number must match one
        // given for the token.
        checkTokenId(row, b, c.account);
        JsonObject child = s.need("children", lng(row, "child_id", -1), "learner");
        // A valid ID number given with the token is saved when the account has none. When it has
        // one, checkTokenId has already made sure they agree.
        if (!blank(str(b, "id_number")) && blank(str(c.account.user, "id_number"))) c.account.user.addProperty("id_number", str(b, "id_number").trim());
        row.addProperty("used", true);
        // Viewer tokens link read-only (role viewer); other tokens link as parent. Unlike
        // registration, no OTP is needed because the caller is already logged in.
        link(c.account, child, bool(row, "viewer") ? "viewer" : "parent");
        return obj("id", lng(child, "id", -1), "message", str(child, "first_name") + " is now linked to your account.");
    }

    private Object removeChild(Router.Call c) {
        long id = c.id("id");
        // Any role may unlink a learner from its own account; write is false, so viewers can
        // remove themselves too.
        ownChild(c.account, id, false);
        c.account.children.remove(id);
        return null;
    }

    private Object updateChild(Router.Call c) {
        JsonObject b = c.json();
        JsonObject child = ownChild(c.account, c.id("id"), true);
        checkEmail(str(b, "email"));
        for (String k : new String[]{"first_name", "last_name", "cell", "email", "calling_code", "country"}) {
            // Only these keys are copied, and JSON null values are skipped, so a null cannot clear
            // a field.
            if (b.has(k) && !b.get(k).isJsonNull()) child.add(k, b.get(k));
        }
        String avatar = str(b, "child_avatar");
        if (!blank(avatar)) {
            String name = "avatar-" + lng(child, "id", -1) + "-" + s.newId() + ".png";
            // The decoded image is stored in the server's media under avatars/. The URL saved on
            // the learner begins with the literal "{base}" followed by the media path, and media
            // serves it from there.
            s.media.put("avatars/" + name, decode(avatar));
            child.addProperty("child_avatar", "{base}media/avatars/" + name);
        }
        s.post("learner_changes", c.account, b);
        return results(obj("child_avatar", str(child, "child_avatar")));
    }

    private static byte[] decode(String base64) {
        try {
            // Anything up to the first comma is dropped, such as a data URL's header, so both a
            // bare string and a data URL decode. The MIME decoder skips line breaks and other
            // characters outside the Base64 alphabet.
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 becomes a 400 instead of an uncaught exception.
            throw fail(400, "invalid_image", "The image could not be read.");
        }
    }

    private List<JsonObject> viewers(Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, String> e : a.children.entrySet()) {
            // Only learners the caller is a parent of are considered. Each other account holding
            // such a learner as viewer is one entry, and its account id is parsed to a number.
            if (!e.getValue().equals("parent")) continue;
            for (Store.Account other : s.accounts) {
                if (other != a && "viewer".equals(other.children.get(e.getKey()))) {
                    out.add(obj("id", Long.parseLong(other.id), "child_id", e.getKey(),
                            "first_name", str(other.user, "first_name"), "last_name", str(other.user, "last_name")));
                }
            }
        }
        return out;
    }

    private Object blockViewer(Router.Call c) {
        long childId = c.id("childId");
        // Only a parent may remove a follower, and only the viewer role is removed; a second
        // parent cannot be removed this way.
        ownChild(c.account, childId, true);
        Store.Account viewer = s.account(c.p("id"));
        if (viewer == null || !"viewer".equals(viewer.children.get(childId))) throw fail(404, "not_found", "No such follower: " + c.p("id"));
        viewer.children.remove(childId);
        return null;
    }

    /** Rows of a table that belong to the account's learners (by child_id). */
    private List<JsonObject> byChild(Store.Account a, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.t(table)) {
            // Rows go through pubObj before return, whatever table is passed.
            if (a.children.containsKey(lng(row, "child_id", -1))) out.add(pubObj(row));
        }
        return out;
    }

    private List<JsonObject> inSchools(Store.Account a, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : s.t(table)) {
            // Rows are kept by school connection only; learners are not considered.
            if (a.schools.contains(lng(row, "school_id", -1))) out.add(pubObj(row));
        }
        return out;
    }

    private Object reportAbsentee(Router.Call c) {
        JsonObject b = c.json();
        JsonObject child = ownChild(c.account, c.id("id"), true);
        long reasonId = lng(b, "reason_id", -1);
        JsonObject reason = s.find("absentee_reasons", reasonId);
        // The reason must belong to the learner's school. The different defaults (-1 and -2) mean
        // that when both school ids are missing the reason does not match.
        if (reason == null || lng(reason, "school_id", -1) != lng(child, "school_id", -2)) throw fail(400, "invalid_reason", "Please choose a reason.");
        long start = Json.millis(str(b, "start_date")), end = Json.millis(str(b, "end_date"));
        // A negative value from Json.millis is treated as an unreadable date. A one-day absence
        // has equal start and end.
        if (start < 0 || end < 0 || end < start) throw fail(400, "invalid_dates", "Please choose a valid first and last day.");
        JsonObject row = b.deepCopy();
        row.addProperty("id", s.newId());
        row.addProperty("child_id", lng(child, "id", -1));
        // The dates are stored again through Json.day, whatever format they were sent in, and the
        // id, child_id and created_at set here replace any sent in the body.
        row.addProperty("start_date", Json.day(start));
        row.addProperty("end_date", Json.day(end));
        row.addProperty("created_at", Json.iso(System.currentTimeMillis()));
        s.t("absentees").add(row);
        s.post("absentees", c.account, row);
        return null;
    }

    private List<JsonObject> homework(Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject subject : s.t("homework_subjects")) {
            JsonArray list = new JsonArray();
            for (JsonElement h : arrayOf(subject, "homework")) {
                JsonObject o = h.getAsJsonObject();
                // Homework with no child_ids is for everyone. Otherwise at least one listed
                // learner must be linked to the account.
                if (!forMyChildren(a, o)) continue;
                JsonObject p = pubObj(o);
                p.addProperty("is_read", a.read.contains("homework:" + lng(o, "id", -1)));
                list.add(p);
            }
            // Subjects with no homework for this account are left out entirely, not sent with an
            // empty list.
            if (list.size() == 0) continue;
            JsonObject p = pubObj(subject);
            p.add("homework", list);
            out.add(p);
        }
        return out;
    }

    private boolean forMyChildren(Store.Account a, JsonObject row) {
        JsonArray ids = arrayOf(row, "child_ids");
        // An empty or missing child_ids list means the row is for every account, and a non-empty
        // list needs one of the account's learners.
        if (ids.size() == 0) return true;
        for (JsonElement e : ids) if (a.children.containsKey(e.getAsLong())) return true;
        return false;
    }

    // ---------------------------------------------------------------- notices, events, resources

    private boolean visible(Store.Account a, JsonObject row) {
        if (!a.schools.contains(lng(row, "school_id", -1))) return false;
        long child = lng(row, "child_id", -1);
        if (child > 0 && !a.children.containsKey(child)) return false;
        List<Long> channelIds = Json.longs(row, "_channel_ids");
        if (!channelIds.isEmpty()) {
            boolean subscribed = false;
            for (long id : channelIds) subscribed |= Integer.valueOf(1).equals(a.channels.get(id));
            if (!subscribed) return false;
        }
        return forMyChildren(a, row);
    }

    private static boolean contains(String text, String term) {
        // The term is trimmed and lowercased and the text lowercased, so "  Sport" matches "school
        // SPORTS day". Null text never matches.
        return text != null && text.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT).trim());
    }

    private static long parse(String v, long def) {
        try {
            // Missing or non-numeric values give the default instead of an error.
            return v == null ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Object notices(Router.Call c, long community, long child, String search) {
        Store.Account a = c.account;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : s.t("notices")) {
            if (!visible(a, n)) continue;
            // A community or child of 0 (or less) means no filter on it; the notice route without
            // those segments passes 0 for both.
            if (community > 0 && lng(n, "school_id", -1) != community) continue;
            if (child > 0 && lng(n, "child_id", -1) != child) continue;
            // A search term must appear in the title or the body.
            if (!blank(search) && !contains(str(n, "title"), search) && !contains(str(n, "body"), search)) continue;
            all.add(n);
        }
        // Newest first, comparing created_at as strings, which orders correctly only while all
        // dates share one ISO format. A missing date compares as "null".
        all.sort((x, y) -> String.valueOf(str(y, "created_at")).compareTo(String.valueOf(str(x, "created_at"))));
        int page = (int) Math.max(1, parse(c.query.get("page"), 1));
        // With pageSize 5 and 12 matches: page 2 gives items 5 to 9 and a more link to page 3, and
        // page 3 gives items 10 and 11 with more null.
        int from = Math.min(all.size(), (page - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : all.subList(from, to)) out.add(notice(a, n));
        String more = to < all.size() ? c.base + c.rawPath + "?page=" + (page + 1) : null;
        return obj("results", out, "more", more);
    }

    private JsonObject notice(Store.Account a, JsonObject n) {
        JsonObject o = pubObj(n);
        long id = lng(n, "id", -1);
        o.addProperty("is_read", a.read.contains("notice:" + id));
        // An attached event or resource is embedded as that account's view. The lookup result is
        // passed without a null check, and event and resource return null when it is missing.
        if (n.has("_event_id")) o.add("event", event(a, s.find("events", lng(n, "_event_id", -1))));
        if (n.has("_resource_id")) o.add("resource", resource(a, findResource(lng(n, "_resource_id", -1))));
        boolean answeredAll = true;
        JsonArray questions = arrayOf(o, "questions");
        for (JsonElement q : questions) {
            JsonObject reply = a.replies.get(lng(q.getAsJsonObject(), "id", -1));
            // Each question carries the caller's saved answer under "response". respondedTo is
            // true only when there is at least one question and every one has an answer.
            if (reply != null) q.getAsJsonObject().add("response", reply);
            else answeredAll = false;
        }
        o.addProperty("respondedTo", questions.size() > 0 && answeredAll);
        return o;
    }

    private JsonObject event(Store.Account a, JsonObject e) {
        if (e == null) return null;
        JsonObject o = pubObj(e);
        // event_id repeats the row's id for the app. is_read comes from the account's "event:<id>"
        // marker.
        o.addProperty("event_id", lng(e, "id", -1));
        o.addProperty("is_read", a.read.contains("event:" + lng(e, "id", -1)));
        // The user's learners it concerns: those named, or all of theirs at the school when none are.
        JsonArray named = arrayOf(e, "child_ids"), mine = new JsonArray();
        for (long id : a.children.keySet()) {
            JsonObject child = s.find("children", id);
            // child_ids is replaced by the caller's own learners. When the event names learners,
            // it is those among them. When it names none, it is every learner of the caller at the
            // event's school. A learner whose row is gone is left out of that second case.
            if (named.size() == 0 ? child != null && lng(child, "school_id", -1) == lng(e, "school_id", -1) : named.contains(new JsonPrimitive(id))) mine.add(id);
        }
        o.add("child_ids", mine);
        if (!o.has("attachments")) o.add("attachments", new JsonArray());
        return o;
    }

    private JsonObject findResource(long id) {
        for (JsonObject g : s.t("resource_groups")) {
            for (JsonElement r : arrayOf(g, "resources")) {
                // Resources live inside their groups, so the search walks every group. The default
                // -2 keeps a resource without an id from matching a lookup that passes -1.
                if (lng(r.getAsJsonObject(), "id", -2) == id) return r.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject resource(Store.Account a, JsonObject r) {
        if (r == null) return null;
        JsonObject o = pubObj(r);
        long id = lng(r, "id", -1);
        o.addProperty("resource_id", id);
        for (JsonObject g : s.t("resource_groups")) {
            // The group is found by object identity (x == r). This works because findResource and
            // resourceGroups pass the element taken from the group itself.
            for (JsonElement x : arrayOf(g, "resources")) if (x == r) o.addProperty("group_id", lng(g, "id", -1));
        }
        o.addProperty("is_read", a.read.contains("resource:" + id));
        // Missing child_ids and attachments are added as empty arrays, so the reply always has
        // both.
        if (!o.has("child_ids")) o.add("child_ids", new JsonArray());
        if (!o.has("attachments")) o.add("attachments", new JsonArray());
        return o;
    }

    /** Read markers: the last segment is "read" or "unread". */
    private Object mark(Router.Call c, String kind) {
        long id = c.id("id");
        String read = c.p("read");
        // Only "read" and "unread" are valid last segments; any other word is answered as an
        // unknown route.
        if (!read.equals("read") && !read.equals("unread")) throw fail(404, "not_found", "Unknown route.");
        boolean exists;
        switch (kind) {
            case "notice":
                JsonObject n = s.find("notices", id);
                exists = n != null && visible(c.account, n);
                break;
            case "event":
                JsonObject e = s.find("events", id);
                exists = e != null && visible(c.account, e);
                break;
            case "resource":
                // Resources are only checked for existence, not for visibility to the caller,
                // unlike notices and events.
                exists = findResource(id) != null;
                break;
            default:
                exists = false;
                // For homework the id must be among the homework built for this account, so
                // homework of other learners is not found.
                for (JsonObject subject : homework(c.account)) {
                    for (JsonElement h : arrayOf(subject, "homework")) exists |= lng(h.getAsJsonObject(), "id", -1) == id;
                }
        }
        if (!exists) throw fail(404, "not_found", "No such " + kind + ": " + id);
        // The marker key is "<kind>:<id>", the same key the list builders test for is_read.
        // Marking twice or unmarking an unread item changes nothing.
        if (read.equals("read")) c.account.read.add(kind + ":" + id);
        else c.account.read.remove(kind + ":" + id);
        return null;
    }

    /**
     * Maps the answer type in the path to the question's response_type_id: text 1, boolean 2,
     * radio 3, file 4.
     */
    private static final Map<String, Integer> TYPES = new java.util.HashMap<>();

    static {
        TYPES.put("text", 1);
        TYPES.put("boolean", 2);
        TYPES.put("radio", 3);
        TYPES.put("file", 4);
    }

    /** An answer to one question of a notice; 403 once the notice's RSVP date has passed. */
    private Object reply(Router.Call c) {
        Store.Account a = c.account;
        long qid = c.id("id");
        String type = c.p("type");
        JsonObject notice = null, question = null;
        for (JsonObject n : s.t("notices")) {
            for (JsonElement q : arrayOf(n, "questions")) {
                // Questions are searched across all notices the caller can see. If an id repeats,
                // the last notice in the table wins.
                if (lng(q.getAsJsonObject(), "id", -2) == qid && visible(a, n)) {
                    notice = n;
                    question = q.getAsJsonObject();
                }
            }
        }
        if (question == null) throw fail(404, "not_found", "No such question: " + qid);
        long rsvp = Json.millis(str(notice, "rsvp_date"));
        // An rsvp_date of 0 or less (missing or unreadable) means replies never close.
        if (rsvp > 0 && System.currentTimeMillis() > rsvp) throw fail(403, "replies_closed", "Replies to this notice are closed.");
        Integer typeId = TYPES.get(type);
        // The path type must be the question's own type; answering a radio question through the
        // text route is a 400.
        if (typeId == null || typeId != lng(question, "response_type_id", -1)) throw fail(400, "invalid_type", "This question does not take a " + type + " answer.");
        JsonObject b = c.json();
        JsonObject answer;
        switch (type) {
            case "boolean": {
                String v = str(b, "option");
                // A blank option clears the answer instead of storing false.
                answer = blank(v) ? null : obj("key", "answer", "answer", bool(b, "option"));
                break;
            }
            case "radio": {
                List<Long> selected = Json.longs(b, "selected");
                Set<Long> keys = new HashSet<>();
                for (JsonElement opt : arrayOf(question, "options")) keys.add(lng(opt.getAsJsonObject(), "key", -1));
                if (!keys.containsAll(selected)) throw fail(400, "invalid_option", "Please choose from the options given.");
                // A single-choice question allows at most 1 option. A multiple-choice one allows
                // multichoice_min (default 0) to multichoice_max (default: every option). With min
                // 2 and max 3, selecting [4] is rejected, and selecting nothing skips the check
                // and clears the answer.
                long min = bool(question, "multiple_choice") ? lng(question, "multichoice_min", 0) : 0;
                long max = bool(question, "multiple_choice") ? lng(question, "multichoice_max", keys.size()) : 1;
                if (!selected.isEmpty() && (selected.size() < min || selected.size() > max)) {
                    throw fail(400, "invalid_selection", max == 1 ? "Please choose one option." : "Please choose between " + min + " and " + max + " options.");
                }
                // Duplicates are dropped after the count check, keeping first-seen order; [5,5]
                // counts as two selections but is stored as [5].
                answer = selected.isEmpty() ? null : obj("key", "selected", "selected", new ArrayList<>(new LinkedHashSet<>(selected)));
                break;
            }
            case "file": {
                String file = str(b, "file");
                if (blank(file)) {
                    answer = null;
                } else if (file.startsWith("http")) {
                    answer = obj("key", "file", "file", file);
                } else {
                    String name = "reply-" + qid + "-" + a.id + "-" + s.newId() + ".png";
                    s.media.put("replies/" + name, decode(file));
                    answer = obj("key", "file", "file", "{base}media/replies/" + name);
                }
                break;
            }
            default: {
                String text = str(b, "body");
                answer = blank(text) ? null : obj("key", "body", "body", text);
            }
        }
        // A required question cannot be cleared; for optional ones an empty answer removes the
        // stored reply.
        if (bool(question, "required") && answer == null) throw fail(400, "answer_required", "This question needs an answer.");
        if (answer == null) a.replies.remove(qid);
        else a.replies.put(qid, answer);
        // Every accepted reply, cleared ones included, is posted with the client's nonce.
        JsonObject rec = obj("question_id", qid, "notice_id", lng(notice, "id", -1), "type", type, "nonce", str(b, "nonce"), "response", answer);
        s.post("replies", a, rec);
        return null;
    }

    private Object events(Router.Call c) {
        int year = (int) c.id("year"), month = (int) c.id("month");
        if (month < 1 || month > 12) throw fail(400, "invalid_month", "The month must be 1 to 12.");
        // The month window runs from midnight UTC on the 1st up to, but not including, the 1st of
        // the next month. For month 12, Calendar.add rolls the window into the next year.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(year, month - 1, 1);
        long from = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, 1);
        long to = cal.getTimeInMillis();
        // The search comes from the path segment when there is one, otherwise from the query
        // string.
        String search = c.p("search") != null ? c.p("search") : c.query.get("search");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.t("events")) {
            if (!visible(c.account, e)) continue;
            // A missing or earlier end is lifted to the start, so an event counts for each month
            // its span overlaps, one-day events included.
            long start = Json.millis(str(e, "start_date")), end = Math.max(start, Json.millis(str(e, "end_date")));
            if (end < from || start >= to) continue;
            if (!blank(search) && !contains(str(e, "title"), search) && !contains(str(e, "description"), search)) continue;
            out.add(event(c.account, e));
        }
        return results(out);
    }

    private List<JsonObject> resourceGroups(Store.Account a, String search) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.t("resource_groups")) {
            if (!a.schools.contains(lng(g, "school_id", -1))) continue;
            // A group whose name matches keeps all its resources (still filtered by learner);
            // otherwise a resource is kept when its title or body matches.
            boolean groupMatch = blank(search) || contains(str(g, "name"), search);
            JsonArray list = new JsonArray();
            for (JsonElement r : arrayOf(g, "resources")) {
                JsonObject ro = r.getAsJsonObject();
                if (!forMyChildren(a, ro)) continue;
                if (groupMatch || contains(str(ro, "title"), search) || contains(str(ro, "body"), search)) list.add(resource(a, ro));
            }
            // Groups left with no resources are not returned.
            if (list.size() == 0) continue;
            JsonObject o = pubObj(g);
            o.add("resources", list);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- plans and payments

    private Object planPayment(Router.Call c) {
        JsonObject plan = s.need("subscription_plans", lng(c.json(), "id", -1), "plan");
        String paymentId = "PP-" + s.newId();
        // unit_amount is taken as cents: 15000 is stored as 150.0. Plan payments have no
        // record_id, so statements and waiting never count them.
        s.t("payments").add(obj("payment_id", paymentId, "plan_id", lng(plan, "id", -1), "amount", Json.dbl(plan, "unit_amount", 0) / 100,
                "status", "pending", "_user_id", c.account.id));
        // Only a pending payment is stored. test_mode tells the app no real charge follows.
        return obj("payment_id", paymentId, "test_mode", true);
    }

    /** What a payment record still owes. */
    static double owed(JsonObject record) {
        // Full amount minus paid amount, rounded to cents; negative when overpaid.
        return cents(Json.dbl(record, "full_amount", 0) - Json.dbl(record, "paid_amount", 0));
    }

    /** Money is counted in cents: the app sends its amounts as floats (135.40 arrives as 135.39999...). */
    static double cents(double amount) {
        // Rounds to whole cents: 135.39999 times 100 is 13539.999, which rounds to 13540, giving
        // 135.4.
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        // Locale.US keeps the decimal point whatever the server's locale, so "1234.5" becomes
        // "1234.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * The children's seeded statements as the payments left them: a remaining item and its next
     * payments show what its record still owes (a paid one is dropped), and each paid payment of
     * the child's records is a payment line and adds to the paid amount.
     */
    private List<JsonObject> statements(Store.Account a) {
        List<JsonObject> out = byChild(a, "account_statements");
        for (JsonObject st : out) {
            for (java.util.Iterator<JsonElement> it = st.getAsJsonArray("remaining").iterator(); it.hasNext(); ) {
                JsonObject item = it.next().getAsJsonObject();
                JsonObject r = s.find("payment_records", lng(item, "payment_record_id", -1));
                if (r == null) continue;
                double owed = owed(r);
                // Less than half a cent owed counts as settled, so the item is dropped through the
                // iterator, which is the only way to remove during the loop.
                if (owed < 0.005) {
                    it.remove();
                    continue;
                }
                item.addProperty("amount", money(owed));
                // Each next payment shows the whole amount still owed, not a share of it.
                for (JsonElement next : item.getAsJsonArray("next_payments")) next.getAsJsonObject().addProperty("amount", money(owed));
            }
            for (JsonElement line : st.getAsJsonArray("payments")) { // a pending line of a record paid since offers no Pay
                JsonObject r = s.find("payment_records", lng(line.getAsJsonObject(), "payment_record_id", -1));
                // Status 0 lines whose record is now settled are set to 2, so the app offers no
                // Pay button on them.
                if (r != null && lng(line.getAsJsonObject(), "status", -1) == 0 && owed(r) < 0.005) line.getAsJsonObject().addProperty("status", 2);
            }
            double paid = Json.dbl(st, "paid_amount", 0);
            for (JsonObject p : s.t("payments")) {
                JsonObject r = s.find("payment_records", lng(p, "record_id", -1));
                // Only paid payments of a record whose learner is this statement's child are
                // added. Pending, expired and cancelled ones, and plan payments with no record,
                // are skipped.
                if (r == null || !"paid".equals(str(p, "status")) || lng(r, "learner_id", -1) != lng(st, "child_id", -2)) continue;
                paid += Json.dbl(p, "amount", 0);
                // The line id is the payment id without its "PP-" prefix, so "PP-42" gives 42.
                st.getAsJsonArray("payments").add(obj("id", Long.parseLong(str(p, "payment_id").substring(3)), "name", str(r, "title"),
                        "school_id", lng(r, "school_id", -1), "amount", money(Json.dbl(p, "amount", 0)), "status", 2,
                        "payment_record_id", lng(r, "id", -1), "payment_record_type", str(r, "type")));
            }
            st.addProperty("paid_amount", money(paid));
        }
        return out;
    }

    private JsonObject paymentRecord(Store.Account a, long id, String type) {
        for (JsonObject r : s.t("payment_records")) {
            if (lng(r, "id", -1) == id && String.valueOf(type).equals(str(r, "type"))
                    && (a.children.containsKey(lng(r, "learner_id", -1)) || a.schools.contains(lng(r, "school_id", -1)) && lng(r, "learner_id", -1) <= 0)) {
                return r;
            }
        }
        throw fail(404, "not_found", "No such payment item: " + type + " " + id);
    }

    /** The pending payments of the record that the wallet has authorized (a refused one is not awaited). */
    private double waiting(long recordId) {
        double sum = 0;
        for (JsonObject p : s.t("payments")) {
            if (lng(p, "record_id", -1) == recordId && "pending".equals(str(p, "status"))
                    && Long.valueOf(1).equals(PayApi.walletStatus(s, str(p, "payment_id")))) sum += Json.dbl(p, "amount", 0);
        }
        return sum;
    }

    private JsonObject paymentDetail(Store.Account a, JsonObject b) {
        // Reached directly only with _function get_payment_detail; recordPayment builds that body
        // itself to reuse the access checks.
        if (!"get_payment_detail".equals(str(b, "_function"))) throw fail(400, "invalid_request", "Unknown function.");
        JsonObject r = paymentRecord(a, lng(b, "payment_record_id", -1), str(b, "payment_record_type"));
        JsonObject o = pubObj(r);
        double waiting = waiting(lng(r, "id", -1));
        o.addProperty("waiting_amount", waiting);
        // Outstanding is what is owed less what is waiting, never below 0. Full 500, paid 200 and
        // waiting 100 give 200.
        o.addProperty("outstanding_amount", Math.max(0, cents(owed(r) - waiting)));
        return o;
    }

    private Object recordPayment(Router.Call c) {
        JsonObject b = c.json();
        JsonObject detail = paymentDetail(c.account, obj("_function", "get_payment_detail", "payment_record_id", lng(b, "payment_record_id", -1),
                "payment_record_type", str(b, "payment_record_type")));
        // The amount is rounded to cents first, so float noise from the app does not trip the
        // limits below.
        double amount = cents(Json.dbl(b, "amount", 0)), outstanding = Json.dbl(detail, "outstanding_amount", 0);
        if (amount <= 0) throw fail(400, "invalid_amount", "Please enter an amount.");
        // Unless the record takes open amounts, the amount may not exceed what is outstanding. The
        // 0.001 margin absorbs rounding, so 200.00 against 200.00 passes.
        if (!bool(detail, "is_open_amount") && amount > outstanding + 0.001) {
            throw fail(400, "amount_too_high", String.format(Locale.US, "The amount may not be more than %s%.2f.", str(detail, "currency_symbol"), outstanding));
        }
        String paymentId = "PP-" + s.newId();
        s.t("payments").add(obj("payment_id", paymentId, "record_id", lng(b, "payment_record_id", -1), "amount", amount,
                "status", "pending", "_user_id", c.account.id));
        // With 200 outstanding, paying 150 succeeds with a part-payment warning. Open-amount
        // records never warn.
        String warning = !bool(detail, "is_open_amount") && amount < outstanding - 0.001 ? "This is a part payment; an amount will still be outstanding." : null;
        return obj("payment_id", paymentId, "warning", warning, "test_mode", true);
    }

    /**
     * The app's report of the wallet's status: 3 (expired) and 4 (cancelled) drop the payment; 0, 1
     * and 2 are kept as they agree with the wallet, whose payment settled it here (PayApi.appPaymentPaid).
     */
    private Object paymentStatus(Router.Call c) {
        JsonObject b = c.json();
        JsonObject p = null;
        for (JsonObject x : s.t("payments")) {
            // The payment must be one of the caller's own. If an id repeats, the last row wins.
            if (String.valueOf(str(b, "payment_id")).equals(str(x, "payment_id")) && c.account.id.equals(str(x, "_user_id"))) p = x;
        }
        if (p == null) throw fail(404, "not_found", "No such payment: " + str(b, "payment_id"));
        long status = lng(b, "status", -1);
        if (status < 0 || status > 4) throw fail(400, "invalid_status", "Unknown status " + status + ".");
        // a payment the wallet knows takes the wallet's status, not the one posted; one it doesn't know is unpaid
        Long wallet = PayApi.walletStatus(s, str(b, "payment_id"));
        // wallet is a Long and status a long, so != unboxes and compares values. A payment the
        // wallet knows must be reported with the wallet's status. One it does not know may only be
        // reported as 3 or 4.
        if (wallet != null && wallet != status || wallet == null && status <= 2) {
            throw fail(400, "status_mismatch", "The wallet reports status " + wallet + ".");
        }
        // Only statuses 3 and 4 change the stored payment, and only from pending. Statuses 0 to 2
        // are recorded through s.post and leave the payment as it is.
        if (status > 2) {
            if (!"pending".equals(str(p, "status"))) throw fail(400, "already_final", "This payment is already " + str(p, "status") + ".");
            p.addProperty("status", status == 3 ? "expired" : "cancelled");
        }
        s.post("payment_statuses", c.account, b);
        return message("Payment status saved.");
    }

    // ---------------------------------------------------------------- media, ads and rides

    private static Set<Long> idSet(String commaList) {
        Set<Long> ids = new HashSet<>();
        if (commaList != null) for (String p : commaList.split(",")) {
            // Long.MIN_VALUE marks an entry that is not a number, so "3,x, 7" gives {3, 7}. A
            // missing list gives an empty set.
            long v = parse(p, Long.MIN_VALUE);
            if (v != Long.MIN_VALUE) ids.add(v);
        }
        return ids;
    }

    private static boolean forCommunities(JsonObject row, String key, Set<Long> subscribed) {
        List<Long> ids = Json.longs(row, key);
        // A row with no community ids is for everyone; otherwise at least one of its communities
        // must be among those subscribed.
        if (ids.isEmpty()) return true;
        for (long id : ids) if (subscribed.contains(id)) return true;
        return false;
    }

    private Object articles(Router.Call c) {
        Set<Long> subscribed = idSet(c.query.get("subscribed_ids"));
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject a : s.t("articles")) {
            long start = Json.millis(str(a, "start_date")), end = Json.millis(str(a, "end_date"));
            // Articles are shown only between their start and end dates, and a missing or
            // unreadable date (0 or less) sets no limit.
            if ((start > 0 && start > now) || (end > 0 && end < now)) continue;
            if (forCommunities(a, "connect_ids", subscribed)) out.add(pubObj(a));
        }
        return out;
    }

    private List<JsonObject> listingsFor(Set<Long> subscribed, long subcategory) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.t("listings")) {
            // A negative subcategory means any subcategory.
            if ((subcategory < 0 || lng(l, "_subcategory_id", -1) == subcategory) && forCommunities(l, "_community_ids", subscribed)) out.add(l);
        }
        return out;
    }

    private Object categories(Router.Call c) {
        Set<Long> subscribed = idSet(c.query.get("subscribed_ids"));
        String search = c.query.get("search");
        JsonArray out = new JsonArray();
        for (JsonObject cat : s.t("listing_categories")) {
            int count = 0;
            boolean match = blank(search) || contains(str(cat, "name"), search);
            for (JsonObject sub : s.t("listing_subcategories")) {
                if (lng(sub, "_category_id", -1) != lng(cat, "id", -2)) continue;
                for (JsonObject l : listingsFor(subscribed, lng(sub, "id", -1))) {
                    count++;
                    // A null search is treated as "", which every non-null name contains, but
                    // match is already true then. With a search, a category matches on its own
                    // name or on any subcategory or listing name under it.
                    match |= contains(str(l, "name"), search == null ? "" : search) || contains(str(sub, "name"), search == null ? "" : search);
                }
            }
            if (!match) continue;
            JsonObject o = pubObj(cat);
            // has_listings counts the listings visible to the given subscriptions across all
            // subcategories.
            o.addProperty("has_listings", count > 0);
            out.add(o);
        }
        return out;
    }

    private Object subcategories(Router.Call c) {
        Set<Long> subscribed = idSet(c.query.get("subscribed_ids"));
        long category = c.id("categoryId");
        // An unknown category is rejected through s.need before any subcategory is listed.
        s.need("listing_categories", category, "category");
        JsonArray out = new JsonArray();
        for (JsonObject sub : s.t("listing_subcategories")) {
            if (lng(sub, "_category_id", -1) != category) continue;
            JsonObject o = pubObj(sub);
            o.addProperty("has_listings", !listingsFor(subscribed, lng(sub, "id", -1)).isEmpty());
            out.add(o);
        }
        return out;
    }

    private Object listings(Router.Call c) {
        long sub = parse(c.query.get("subcategory"), -1);
        // Unlike listingsFor, this route requires a subcategory; missing or non-numeric values are
        // a 400.
        if (sub < 0) throw fail(400, "invalid_request", "subcategory is required");
        JsonArray out = new JsonArray();
        for (JsonObject l : listingsFor(idSet(c.query.get("subscribed_ids")), sub)) out.add(pubObj(l));
        return out;
    }

    private Object ridesAccess(Router.Call c) {
        JsonObject b = c.json();
        String cell = Store.intl(str(b, "calling_code"), str(b, "cell"));
        boolean allowed = false;
        // A number is allowed when it is on the seeded list. It is also allowed when its account
        // is connected to a community flagged may_use_rides, so unregistered numbers depend on the
        // list alone.
        for (JsonElement e : s.seed.getAsJsonArray("rides_allowed_cells")) allowed |= e.getAsString().equals(cell);
        Store.Account a = s.accountByCell(cell);
        if (a != null) {
            for (JsonObject co : communities(a)) allowed |= bool(co, "may_use_rides");
        }
        return obj("allowed", allowed);
    }

    /** Files: uploads kept by the server, seeded text files, or a small placeholder image. */
    private Object media(Router.Call c) {
        String key = c.p("kind") + "/" + c.p("name");
        byte[] bytes = s.media.get(key);
        JsonObject files = s.seed.getAsJsonObject("files");
        // Lookup order: bytes uploaded at runtime, then the seed's text files, then the
        // placeholder.
        if (bytes == null && files.has(key)) bytes = str(files, key).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The placeholder image is served for any missing .png except uploaded replies and
        // avatars. Those give 404, so a lost upload does not show up as a placeholder.
        if (bytes == null && key.endsWith(".png") && !c.p("kind").equals("replies") && !c.p("kind").equals("avatars")) {
            bytes = Base64.getDecoder().decode(str(s.seed, "placeholder_png"));
        }
        if (bytes == null) throw fail(404, "not_found", "No such file: " + key);
        // The content type follows the extension only: .png, .pdf, and anything else as UTF-8
        // text.
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".pdf") ? "application/pdf" : "text/plain; charset=utf-8";
        return new Router.Reply(bytes, type);
    }

    /**
     * Applies pubObj to every row, for tables returned whole.
     */
    private static List<JsonObject> pubAll(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(pubObj(r));
        return out;
    }
}
