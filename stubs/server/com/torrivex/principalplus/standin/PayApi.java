/*
 * Stand-in backend for local runs and tests (not the real service): the wallet module's identity
 * endpoint (connect/token, grant "d6": the app's own access token is checked with the app's Store
 * and exchanged for a wallet token) and its pay routes under v1/app, with in-memory logic over the
 * seeded wallets ("pay_wallets", amounts in Long cents). JSON names follow the module's models.
 */
package com.torrivex.principalplus.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import static com.torrivex.principalplus.standin.Json.lng;
import static com.torrivex.principalplus.standin.Json.obj;
import static com.torrivex.principalplus.standin.Json.str;

final class PayApi {

    /** The registered client of the app (its evberia_client_id / evberia_client_secret). */
    private static final Map<String, String> CLIENTS = new HashMap<>();

    static {
        CLIENTS.put("pp-android", "pp-android-secret");
    }

    private static final long TOKEN_SECONDS = 3600;

    private final Store s;
    private final SecureRandom random = new SecureRandom();
    /** Wallet token to the account id and expiry. */
    private final Map<String, String> tokenAccounts = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();

    PayApi(Store store) {
        this.s = store;
    }

    void routes(Router r) {
        r.add("POST", "connect/token", false, this::token);
        r.add("GET", "v1/app", false, c -> obj("wallet", walletJson(wallet(account(c)))));
        r.add("POST", "v1/app/transfer/contacts", false, this::filterContacts);
    }

    /** Form fields client_id, client_secret, grant_type, token, scope (in the call's query map). */
    private Object token(Router.Call c) {
        String id = c.query.get("client_id");
        if (id == null || !CLIENTS.containsKey(id) || !CLIENTS.get(id).equals(c.query.get("client_secret"))) {
            throw new Router.Fail(401, "invalid_client", "The client is unknown or its secret is wrong.");
        }
        if (!"d6".equals(c.query.get("grant_type"))) {
            throw new Router.Fail(400, "unsupported_grant_type", "Only the d6 grant is supported.");
        }
        Store.Account a;
        try {
            a = s.authenticate("Bearer " + c.query.get("token"));
        } catch (Router.Fail f) {
            throw new Router.Fail(400, "invalid_grant", "The app's token was not accepted: " + f.getMessage());
        }
        wallet(a);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        String value = sb.toString();
        tokenAccounts.put(value, a.id);
        tokenExpiry.put(value, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        return obj("access_token", value, "expires_in", TOKEN_SECONDS, "token_type", "Bearer");
    }

    /** The account of a wallet token; 401 when missing, unknown or expired (app tokens don't count). */
    private Store.Account account(Router.Call c) {
        String value = c.headers.get("authorization");
        value = value == null ? "" : value.trim();
        if (value.regionMatches(true, 0, "Bearer ", 0, 7)) value = value.substring(7).trim();
        String id = tokenAccounts.get(value);
        if (id == null || System.currentTimeMillis() >= tokenExpiry.get(value)) {
            throw new Router.Fail(401, "invalid_token", "The access token is invalid or has expired.");
        }
        return s.account(id);
    }

    /** The account's wallet; an account without one gets an empty wallet. */
    private JsonObject wallet(Store.Account a) {
        for (JsonObject w : s.t("pay_wallets")) {
            if (a.id.equals(str(w, "account_id"))) return w;
        }
        JsonObject w = obj("account_id", a.id, "wallet_id", "W" + s.newId(), "available_balance", 0L,
                "actual_balance", 0L, "account_reference", "EV" + a.id);
        s.t("pay_wallets").add(w);
        return w;
    }

    private static JsonObject walletJson(JsonObject w) {
        return obj("walletID", str(w, "wallet_id"), "cardID", str(w, "card_id"),
                "last4CardDigits", str(w, "last4_card_digits"),
                "availableBalance", lng(w, "available_balance", 0), "actualBalance", lng(w, "actual_balance", 0),
                "accountReference", str(w, "account_reference"));
    }

    /** Cellphone numbers as the module sends them: digits only, +27 written as 0. */
    private static String localCell(String cell) {
        return cell == null ? "" : cell.replace("+27", "0").replaceAll("[^0-9]", "");
    }

    /** The contacts (by e-mail or cellphone) that have a wallet, as {walletId, contactId}. */
    private Object filterContacts(Router.Call c) {
        account(c);
        if (c.body == null || !c.body.isJsonArray()) throw new Router.Fail(400, "invalid_request", "A list of contacts is required");
        JsonArray found = new JsonArray();
        for (JsonElement e : c.body.getAsJsonArray()) {
            JsonObject contact = e.getAsJsonObject();
            String email = str(contact, "email"), cell = localCell(str(contact, "cellphone"));
            for (Store.Account a : s.accounts) {
                boolean match = email != null && email.equalsIgnoreCase(str(a.user, "email"))
                        || !cell.isEmpty() && cell.equals(localCell(str(a.user, "cell")));
                if (match) {
                    found.add(obj("walletId", str(wallet(a), "wallet_id"), "contactId", str(contact, "contactId")));
                    break;
                }
            }
        }
        return found;
    }
}
