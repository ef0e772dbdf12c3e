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
        issue17Routes(r);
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

    // issue 17: wallet-to-wallet transfers and tokens (cards, bands) with the merchant side of a token payment

    private void issue17Routes(Router r) {
        r.add("POST", "v1/app/transfer/new", false, this::newTransfer);
        r.add("GET", "v1/app/transfer/history", false, this::transferHistory);
        r.add("GET", "v1/app/token", false, c -> Json.arr(tokensJson(account(c))));
        r.add("GET", "v1/app/token/number", false, this::checkTokenNumber);
        r.add("POST", "v1/app/token/create", false, this::linkToken);
        r.add("POST", "v1/app/token/update", false, this::updateToken);
        r.add("POST", "v1/app/token/disable", false, c -> enableToken(c, false));
        r.add("POST", "v1/app/token/enable", false, c -> enableToken(c, true));
        r.add("GET", "v1/app/token/payments", false, this::tokenPayments);
        r.add("POST", "v1/app/token/image", false, this::tokenImage);
        // A merchant's terminal charges a tapped token: {tokenNumber, amount, merchantName, reference}.
        r.add("POST", "v1/merchant/token/pay", false, this::payWithToken);
    }

    /** Transfers and payments must stay below R 500 000 (cents). */
    private static final long MAX_AMOUNT = 50_000_000L;

    private static String now() {
        return Json.fmt("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
    }

    private JsonObject walletById(String walletId) {
        for (JsonObject w : s.t("pay_wallets")) {
            if (str(w, "wallet_id").equals(walletId)) return w;
        }
        return null;
    }

    private static void move(JsonObject w, long cents) {
        w.addProperty("available_balance", lng(w, "available_balance", 0) + cents);
        w.addProperty("actual_balance", lng(w, "actual_balance", 0) + cents);
    }

    private static String name(Store.Account a) {
        return (String.valueOf(str(a.user, "first_name")) + " " + String.valueOf(str(a.user, "last_name"))).trim();
    }

    /** {toWalletId, label, amountInCents}: debits the sender, credits the receiver. */
    private Object newTransfer(Router.Call c) {
        Store.Account a = account(c);
        JsonObject body = c.json();
        long amount = lng(body, "amountInCents", 0);
        JsonObject from = wallet(a), to = walletById(String.valueOf(str(body, "toWalletId")));
        if (to == null) throw new Router.Fail(404, "The wallet was not found.", "No wallet " + str(body, "toWalletId"));
        if (to == from) throw new Router.Fail(400, "You cannot transfer to your own wallet.", "Same wallet");
        if (amount <= 0 || amount >= MAX_AMOUNT) throw new Router.Fail(400, "The amount is not valid.", "Amount " + amount);
        if (amount > lng(from, "available_balance", 0)) throw new Router.Fail(400, "Insufficient funds.", "Balance too low");
        move(from, -amount);
        move(to, amount);
        JsonObject t = obj("transfer_id", "T" + s.newId(), "from_wallet", str(from, "wallet_id"), "to_wallet", str(to, "wallet_id"),
                "from_name", name(a), "label", str(body, "label"), "amount", amount, "date_time", now());
        s.t("pay_transfers").add(t);
        return obj("wallet", walletJson(from), "transfer", transferJson(t, from));
    }

    /** A transfer as one of its two wallets sees it. */
    private static JsonObject transferJson(JsonObject t, JsonObject wallet) {
        boolean debit = str(wallet, "wallet_id").equals(str(t, "from_wallet"));
        return obj("transferId", str(t, "transfer_id"), "amount", lng(t, "amount", 0),
                "label", debit ? str(t, "label") : str(t, "from_name"), "accountReference", str(wallet, "account_reference"),
                "dateTime", str(t, "date_time"), "isDebit", debit);
    }

    private Object transferHistory(Router.Call c) {
        JsonObject w = wallet(account(c));
        JsonArray list = new JsonArray();
        for (JsonObject t : s.t("pay_transfers")) {
            if (str(w, "wallet_id").equals(str(t, "from_wallet")) || str(w, "wallet_id").equals(str(t, "to_wallet"))) list.add(transferJson(t, w));
        }
        return obj("wallet", walletJson(w), "transfers", list);
    }

    private java.util.List<JsonObject> tokensJson(Store.Account a) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject t : s.t("pay_tokens")) if (a.id.equals(str(t, "account_id"))) out.add(tokenJson(t));
        return out;
    }

    private static JsonObject tokenJson(JsonObject t) {
        return obj("tokenId", str(t, "token_id"), "tokenImageId", str(t, "token_image_id"), "tokenImageUrl", null,
                "tokenNumber", t.get("token_number").getAsLong(), "createdAt", str(t, "created_at"), "name", str(t, "name"),
                "dailyLimit", lng(t, "daily_limit", 0), "notes", str(t, "notes"), "enabled", Json.bool(t, "enabled"));
    }

    private JsonObject tokenByNumber(long number) {
        for (JsonObject t : s.t("pay_tokens")) if (t.get("token_number").getAsLong() == number) return t;
        return null;
    }

    /** The account's own token, or 404. */
    private JsonObject ownToken(Store.Account a, String tokenId) {
        for (JsonObject t : s.t("pay_tokens")) {
            if (str(t, "token_id").equals(tokenId) && a.id.equals(str(t, "account_id"))) return t;
        }
        throw new Router.Fail(404, "The card or band was not found.", "No token " + tokenId);
    }

    private static long tokenNumber(String text) {
        try {
            long n = Long.parseLong(String.valueOf(text).trim());
            if (n > 0) return n;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Router.Fail(400, "The card or band number is not valid.", "Token number " + text);
    }

    /** A number free to link costs nothing; one that is linked already is refused. */
    private Object checkTokenNumber(Router.Call c) {
        account(c);
        if (tokenByNumber(tokenNumber(c.query.get("tokenNumber"))) != null) {
            throw new Router.Fail(400, "This card or band is already linked.", "Token number in use");
        }
        return obj("price", 0L);
    }

    private static void tokenFields(JsonObject t, JsonObject body) {
        String name = str(body, "name");
        long limit = lng(body, "dailyLimitCents", -1);
        if (name == null || name.trim().isEmpty()) throw new Router.Fail(400, "A name is required.", "Empty name");
        if (limit <= 0 || limit >= MAX_AMOUNT) throw new Router.Fail(400, "The daily limit is not valid.", "Limit " + limit);
        t.addProperty("name", name.trim());
        t.addProperty("notes", str(body, "notes") == null ? "" : str(body, "notes"));
        t.addProperty("daily_limit", limit);
        t.addProperty("token_image_id", str(body, "tokenImageId"));
    }

    private Object linkToken(Router.Call c) {
        Store.Account a = account(c);
        JsonObject body = c.json();
        long number = tokenNumber(str(body, "tokenNumber"));
        if (tokenByNumber(number) != null) throw new Router.Fail(400, "This card or band is already linked.", "Token number in use");
        JsonObject t = obj("token_id", "K" + s.newId(), "account_id", a.id, "token_number", number, "enabled", true, "created_at", now());
        tokenFields(t, body);
        s.t("pay_tokens").add(t);
        return tokenJson(t);
    }

    private Object updateToken(Router.Call c) {
        Store.Account a = account(c);
        JsonObject body = c.json();
        JsonObject t = ownToken(a, str(body, "tokenId"));
        tokenFields(t, body);
        t.addProperty("enabled", Json.bool(body, "enabled"));
        return tokenJson(t);
    }

    private Object enableToken(Router.Call c, boolean enabled) {
        JsonObject t = ownToken(account(c), c.query.get("tokenId"));
        t.addProperty("enabled", enabled);
        return tokenJson(t);
    }

    private Object tokenPayments(Router.Call c) {
        JsonObject t = ownToken(account(c), c.query.get("tokenId"));
        JsonArray list = new JsonArray();
        for (JsonObject p : s.t("pay_token_payments")) if (str(t, "token_id").equals(str(p, "tokenId"))) list.add(p.deepCopy());
        return obj("token", tokenJson(t), "payments", list);
    }

    /** Keeps the uploaded image (the multipart body as received) under a new id. */
    private Object tokenImage(Router.Call c) {
        account(c);
        if (c.raw.length == 0) throw new Router.Fail(400, "An image is required.", "Empty upload");
        String id = "I" + s.newId();
        s.media.put(id, c.raw);
        return obj("tokenImageID", id);
    }

    /** Pays a merchant from the wallet of the tapped token: refused when the token is disabled, over its daily limit or the balance. */
    private Object payWithToken(Router.Call c) {
        JsonObject body = c.json();
        JsonObject t = tokenByNumber(tokenNumber(str(body, "tokenNumber")));
        if (t == null) throw new Router.Fail(404, "Unknown card or band.", "No such token");
        if (!Json.bool(t, "enabled")) throw new Router.Fail(403, "This card or band is disabled.", "Token disabled");
        long amount = lng(body, "amount", 0);
        if (amount <= 0 || amount >= MAX_AMOUNT) throw new Router.Fail(400, "The amount is not valid.", "Amount " + amount);
        String today = now().substring(0, 10);
        long spent = 0;
        for (JsonObject p : s.t("pay_token_payments")) {
            if (str(t, "token_id").equals(str(p, "tokenId")) && String.valueOf(str(p, "createdAt")).startsWith(today)) spent += lng(p, "amount", 0);
        }
        if (spent + amount > lng(t, "daily_limit", 0)) throw new Router.Fail(400, "The daily limit of this card or band is reached.", "Over daily limit");
        JsonObject w = wallet(s.account(str(t, "account_id")));
        if (amount > lng(w, "available_balance", 0)) throw new Router.Fail(400, "Insufficient funds.", "Balance too low");
        move(w, -amount);
        String at = now();
        JsonObject p = obj("paymentID", "P" + s.newId(), "walletID", str(w, "wallet_id"), "clientID", "terminal",
                "merchantID", "M1", "amount", amount, "createdAt", at, "paidAt", at, "expires", at,
                "merchantName", str(body, "merchantName") == null ? "Merchant" : str(body, "merchantName"),
                "reference", str(body, "reference") == null ? "" : str(body, "reference"), "status", 2, "cardPaymentFee", 0,
                "tokenId", str(t, "token_id"));
        s.t("pay_token_payments").add(p);
        return p;
    }
}
