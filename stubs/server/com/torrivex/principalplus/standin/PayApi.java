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
        // payments
        payRoutes(r);
        // top-up and statement
        topUpRoutes(r);
        transferAndTokenRoutes(r);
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

    // ---------------------------------------------------------------- payments
    // Payments in cents ("pay_payments", JSON names of the module's Payment). The app's own server
    // ("payments", made by get_payment_id2 and payments/paid) is the merchant side: its pending
    // payment becomes a wallet payment when the wallet first asks for it. Status: 0 pending,
    // 1 authorized, 2 paid, 3 expired, 4 canceled. Only execute with enough balance pays, and it
    // pays the app server's payment too.

    /** The payment variant every wallet gets (seed "pay_configuration": its top-up fee, and the direct flow on or off). */
    private JsonObject configuration() {
        return s.seed.getAsJsonObject("pay_configuration");
    }

    private void payRoutes(Router r) {
        r.add("GET", "v1/abtest/app", false, c -> paymentAnswer(c, payment(account(c), c.query.get("paymentId"))));
        r.add("POST", "v1/app/payment", false, this::createPayment);
        r.add("POST", "v1/app/payment/execute", false, c -> settle(c, 2));
        r.add("POST", "v1/app/payment/authorize", false, c -> settle(c, 1));
        r.add("POST", "v1/app/payment/cancel", false, c -> settle(c, 4));
        r.add("GET", "v1/app/merchant", false, c -> {
            account(c);
            return obj("merchantName", merchantName(c.query.get("merchantId")));
        });
    }

    /** The wallet's status of a payment the app's server made, or null when the wallet never saw it. */
    static Long walletStatus(Store s, String paymentId) {
        for (JsonObject p : s.t("pay_payments")) {
            if (String.valueOf(paymentId).equals(str(p, "paymentID"))) return lng(p, "status", 0);
        }
        return null;
    }

    private static String now(long plusMillis) {
        return Json.fmt("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + plusMillis));
    }

    /** Merchants are the communities ("M" + id). */
    private String merchantName(String merchantId) {
        JsonObject community = null;
        if (merchantId != null && merchantId.startsWith("M")) {
            try {
                community = s.find("communities", Long.parseLong(merchantId.substring(1)));
            } catch (NumberFormatException e) {
                community = null;
            }
        }
        if (community == null) throw new Router.Fail(404, "No such merchant: " + merchantId, "No such merchant.");
        return str(community, "name");
    }

    private JsonObject newPayment(Store.Account a, String id, String merchantId, String merchantName, long amount, String reference) {
        JsonObject p = obj("paymentID", id, "walletID", null, "clientID", "pp-android", "merchantID", merchantId,
                "amount", amount, "createdAt", now(0), "expires", now(Store.DAY), "merchantName", merchantName,
                "status", 0, "reference", reference, "cardPaymentFee", 0, "_account_id", a.id);
        s.t("pay_payments").add(p);
        return p;
    }

    /** The account's payment; a pending one of the app's server is taken over on first sight. */
    private JsonObject payment(Store.Account a, String id) {
        for (JsonObject p : s.t("pay_payments")) {
            if (String.valueOf(id).equals(str(p, "paymentID")) && a.id.equals(str(p, "_account_id"))) {
                if (lng(p, "status", 0) == 0 && Json.millis(str(p, "expires") + "Z") < System.currentTimeMillis()) {
                    p.addProperty("status", 3);
                    p.addProperty("expiredAt", now(0));
                }
                return p;
            }
        }
        for (JsonObject ap : s.t("payments")) {
            if (String.valueOf(id).equals(str(ap, "payment_id")) && a.id.equals(str(ap, "_user_id")) && "pending".equals(str(ap, "status"))) {
                JsonObject record = null;
                for (JsonObject r : s.t("payment_records")) if (lng(r, "id", -1) == lng(ap, "record_id", -2)) record = r;
                long cents = Math.round(Json.dbl(ap, "amount", 0) * 100);
                if (record == null) {
                    JsonObject plan = s.need("subscription_plans", lng(ap, "plan_id", -1), "plan");
                    return newPayment(a, id, "M0", "Premium plans", cents, str(plan, "name"));
                }
                String merchant = "M" + lng(record, "school_id", 0);
                return newPayment(a, id, merchant, merchantName(merchant), cents, str(record, "title"));
            }
        }
        throw new Router.Fail(404, "No such payment.", "No such payment: " + id);
    }

    private Object paymentAnswer(Router.Call c, JsonObject p) {
        return obj("wallet", walletJson(wallet(account(c))), "payment", Json.pub(p), "configuration", configuration());
    }

    private Object createPayment(Router.Call c) {
        Store.Account a = account(c);
        JsonObject b = c.json();
        long amount = lng(b, "amount", 0);
        if (amount <= 0 || amount >= 50_000_000L) throw new Router.Fail(400, "Invalid amount.", "Invalid amount.");
        String merchant = str(b, "merchantId");
        return Json.pub(newPayment(a, "EP-" + s.newId(), merchant, merchantName(merchant), amount, String.valueOf(str(b, "reference"))));
    }

    /**
     * Execute (2) pays from the wallet if its balance covers the amount and, for a fee or project,
     * its record still owes it (an older payment of an item paid since is refused); authorize (1); cancel (4).
     */
    private Object settle(Router.Call c, int to) {
        Store.Account a = account(c);
        JsonObject p = payment(a, c.query.get("paymentId"));
        long status = lng(p, "status", 0);
        if (!(status == 0 || status == 1 && to != 1)) throw new Router.Fail(400, "This payment can no longer be changed.", "Payment is final.");
        JsonObject w = wallet(a);
        if (to == 2) {
            long balance = lng(w, "available_balance", 0), amount = lng(p, "amount", 0);
            JsonObject r = fixedRecord(str(p, "paymentID"));
            double owed = r == null ? 0 : Api.owed(r);
            if (r != null && amount > Math.round(owed * 100)) {
                throw new Router.Fail(400, owed < 0.005 ? str(r, "title") + " is already paid."
                        : String.format(java.util.Locale.US, "Only %s %.2f is still owed on %s.", str(r, "currency_symbol"), owed, str(r, "title")),
                        "The payment is for more than its record still owes.");
            }
            if (balance < amount) throw new Router.Fail(400, "Insufficient funds.", "The wallet balance is too low.");
            addTransaction(w, str(p, "merchantName") + ": " + str(p, "reference"), amount, true, 0);
            p.addProperty("paidAt", now(0));
            appPaymentPaid(a, str(p, "paymentID"));
        }
        if (to != 2) p.addProperty(to == 1 ? "authorizedAt" : "canceledAt", now(0));
        p.addProperty("walletID", str(w, "wallet_id"));
        p.addProperty("status", to);
        return paymentAnswer(c, p);
    }

    /** The fee's or project's record of an app payment, unless the payer chooses the amount (an open amount). */
    private JsonObject fixedRecord(String paymentId) {
        for (JsonObject ap : s.t("payments")) {
            JsonObject r = s.find("payment_records", lng(ap, "record_id", -1));
            if (paymentId.equals(str(ap, "payment_id")) && r != null && !Json.bool(r, "is_open_amount")) return r;
        }
        return null;
    }

    /**
     * An app payment paid from the wallet is paid on the app's server: a plan becomes the user's plan,
     * a fee's or project's paid amount grows (the app reports no plan payment itself, and a payment
     * link's screen takes no result back).
     */
    private void appPaymentPaid(Store.Account a, String paymentId) {
        for (JsonObject ap : s.t("payments")) {
            if (!paymentId.equals(str(ap, "payment_id")) || !"pending".equals(str(ap, "status"))) continue;
            ap.addProperty("status", "paid");
            if (ap.has("plan_id")) {
                JsonObject plan = s.need("subscription_plans", lng(ap, "plan_id", -1), "plan"), u = a.user;
                long base = Math.max(System.currentTimeMillis(), "Paid".equals(str(u, "paid_status")) ? Json.millis(str(u, "paid_until")) : 0);
                u.addProperty("paid_plan_id", lng(plan, "id", -1));
                u.addProperty("paid_plan_name", str(plan, "name"));
                u.addProperty("paid_status", "Paid");
                u.addProperty("paid_until", Json.day(base + lng(plan, "num_days", 30) * Store.DAY));
            }
            for (JsonObject r : s.t("payment_records")) {
                if (lng(r, "id", -1) == lng(ap, "record_id", -2)) r.addProperty("paid_amount", Json.dbl(r, "paid_amount", 0) + Json.dbl(ap, "amount", 0));
            }
        }
    }

    // top-up (preset amounts, fee, instant EFT through a stand-in of the Ozow payment
    // page, card) and the statement. Amounts in cents; the fee is charged on top, the wallet is
    // credited the amount. Statement lines are rows of "pay_transactions".

    private static final long[] TOP_UP_AMOUNTS = {5000, 10000, 20000, 50000, 100000, 200000};
    private static final long MAX_AMOUNT = 50_000_000;
    /** The stand-in merchant site at the Ozow page and the private key of its hash check. */
    private static final String OZOW_SITE = "PP-STANDIN", OZOW_KEY = "standin-private-key";

    private void topUpRoutes(Router r) {
        r.add("GET", "v1/app/topup/amounts", false, c -> {
            account(c);
            JsonObject out = new JsonObject();
            for (int i = 0; i < TOP_UP_AMOUNTS.length; i++) {
                out.add(String.valueOf(i), obj("amount", TOP_UP_AMOUNTS[i], "fee", fee(TOP_UP_AMOUNTS[i]), "topUpAmountCode", i));
            }
            return out;
        });
        r.add("GET", "v1/app/topup/fee", false, c -> {
            account(c);
            return obj("topUpFee", topUpFee());
        });
        r.add("POST", "v1/app/topup/instant", false, this::instantTopUp);
        r.add("POST", "v1/app/topup/card", false, this::cardTopUp);
        r.add("POST", "v1/app/card/remove", false, c -> {
            JsonObject w = wallet(account(c));
            w.remove("card_id");
            w.remove("last4_card_digits");
            return obj("wallet", walletJson(w));
        });
        r.add("GET", "v1/app/transaction/list", false, c -> {
            Store.Account a = account(c);
            JsonArray list = new JsonArray();
            for (JsonObject t : s.t("pay_transactions")) {
                if (a.id.equals(str(t, "account_id"))) {
                    list.add(obj("reference", str(t, "reference"), "amount", lng(t, "amount", 0),
                            "dateTime", str(t, "date_time"), "isDebit", Json.bool(t, "is_debit"), "type", lng(t, "type", 0)));
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
            return obj("wallet", walletJson(wallet(a)), "transactions", newestFirst);
        });
        // The payment page (the app's WebView posts the form to the root), its Pay and Cancel
        // buttons, and the pages the browser is sent back to.
        r.add("POST", "{page?}", false, this::ozowPage);
        r.add("POST", "ozow/{action}", false, this::ozowAction);
        r.add("GET", "ozow/return/{outcome}", false, c -> html("<p>Payment " + c.p("outcome") + "</p>"));
    }

    /** The seed's variant fee (pay_configuration), which payments also hand the app. */
    private double topUpFee() {
        return configuration().get("topUpFee").getAsDouble();
    }

    private long fee(long amount) {
        return (long) Math.ceil(amount * topUpFee());
    }

    /** The amount of a request: a preset code's amount must match; a custom one (code -1) is taken as it is. */
    private static long topUpAmount(JsonObject body) {
        long amount = lng(body, "amount", 0);
        int code = (int) lng(body, "topUpAmountCode", -1);
        if (code >= TOP_UP_AMOUNTS.length || code >= 0 && TOP_UP_AMOUNTS[code] != amount) {
            throw new Router.Fail(400, "invalid_amount", "The amount does not match the chosen top-up.");
        }
        if (amount <= 0 || amount >= MAX_AMOUNT) throw new Router.Fail(400, "invalid_amount", "The amount is out of range.");
        return amount;
    }

    /** A statement line, and the balance change it stands for. */
    void addTransaction(JsonObject wallet, String reference, long amount, boolean debit, int type) {
        move(wallet, debit ? -amount : amount);
        s.t("pay_transactions").add(obj("account_id", str(wallet, "account_id"), "reference", reference, "amount", amount,
                "date_time", Json.iso(System.currentTimeMillis()), "is_debit", debit, "type", type));
    }

    /** A pending instant EFT of amount + fee, as the form the app posts to the payment page. */
    private Object instantTopUp(Router.Call c) {
        Store.Account a = account(c);
        long amount = topUpAmount(c.json());
        JsonObject w = wallet(a);
        String reference = "IEFT" + s.newId();
        long charge = amount + fee(amount);
        s.t("pay_instant_eft").add(obj("reference", reference, "account_id", a.id, "amount", amount,
                "charge", charge, "status", "pending", "base", c.base));
        JsonObject form = obj("amount", charge, "cancelUrl", c.base + "ozow/return/cancelled",
                "successUrl", c.base + "ozow/return/complete", "errorUrl", c.base + "ozow/return/error",
                "notifyUrl", c.base + "ozow/return/notified", "optional1", str(w, "wallet_id"), "countryCode", "ZA",
                "currencyCode", "ZAR", "siteCode", OZOW_SITE, "transactionReference", reference,
                "bankReference", str(w, "account_reference"), "hashCheck", "", "isTest", true);
        form.addProperty("hashCheck", hashCheck(String.format(java.util.Locale.US, "%.2f", charge / 100.0),
                form.get("countryCode").getAsString(), form.get("currencyCode").getAsString(), OZOW_SITE, reference,
                form.get("bankReference").getAsString(), form.get("optional1").getAsString(), form.get("cancelUrl").getAsString(),
                form.get("errorUrl").getAsString(), form.get("successUrl").getAsString(), form.get("notifyUrl").getAsString(), "true"));
        return form;
    }

    /** SHA-512 (hex) of the fields in the payment page's order and the private key, lower-cased. */
    private static String hashCheck(String amount, String country, String currency, String site, String reference,
                                    String bankReference, String optional1, String cancel, String error, String success,
                                    String notify, String isTest) {
        String text = (site + country + currency + amount + reference + bankReference + optional1 + cancel + error
                + success + notify + isTest + OZOW_KEY).toLowerCase(java.util.Locale.ROOT);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-512").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject pendingEft(String reference) {
        for (JsonObject t : s.t("pay_instant_eft")) {
            if (str(t, "reference").equals(reference) && "pending".equals(str(t, "status"))) return t;
        }
        throw new Router.Fail(400, "invalid_transaction", "No pending payment with this reference.");
    }

    /** The payment page: the posted form must be one this server issued (reference, amount, hash). */
    private Object ozowPage(Router.Call c) {
        if (c.p("page") != null) throw new Router.Fail(404, "not_found", "No route for POST /" + c.p("page"));
        Map<String, String> f = c.query;
        JsonObject eft = pendingEft(String.valueOf(f.get("TransactionReference")));
        String expected = hashCheck(f.get("Amount"), f.get("CountryCode"), f.get("CurrencyCode"), f.get("SiteCode"),
                f.get("TransactionReference"), f.get("BankReference"), f.get("Optional1"), f.get("CancelUrl"),
                f.get("ErrorUrl"), f.get("SuccessUrl"), f.get("NotifyUrl"), f.get("IsTest"));
        if (!OZOW_SITE.equals(f.get("SiteCode")) || !expected.equals(f.get("HashCheck"))
                || !String.format(java.util.Locale.US, "%.2f", lng(eft, "charge", 0) / 100.0).equals(f.get("Amount"))) {
            throw new Router.Fail(400, "invalid_request", "The payment request is not valid.");
        }
        eft.addProperty("success_url", f.get("SuccessUrl"));
        eft.addProperty("cancel_url", f.get("CancelUrl"));
        eft.addProperty("error_url", f.get("ErrorUrl"));
        String ref = "<input type=\"hidden\" name=\"TransactionReference\" value=\"" + str(eft, "reference") + "\">";
        return html("<p>Pay R " + f.get("Amount") + " to " + OZOW_SITE + "</p>"
                + "<form method=\"post\" action=\"" + c.base + "ozow/pay\">" + ref + "<button>Pay</button></form>"
                + "<form method=\"post\" action=\"" + c.base + "ozow/cancel\">" + ref + "<button>Cancel</button></form>");
    }

    /**
     * The bank is a billing stand-in: Pay declines (the browser is sent to the error URL) unless a
     * test switched paying on; then it credits the wallet (the amount, not the fee) before the
     * browser is sent to the success URL.
     */
    private Object ozowAction(Router.Call c) {
        JsonObject eft = pendingEft(String.valueOf(c.query.get("TransactionReference")));
        String next;
        if ("pay".equals(c.p("action")) && !s.instantEftPays) {
            eft.addProperty("status", "declined");
            next = str(eft, "error_url") + "?Status=Error";
        } else if ("pay".equals(c.p("action"))) {
            eft.addProperty("status", "complete");
            addTransaction(wallet(s.account(str(eft, "account_id"))), "Instant EFT top-up " + str(eft, "reference"),
                    lng(eft, "amount", 0), false, 0);
            next = str(eft, "success_url") + "?Status=Complete";
        } else if ("cancel".equals(c.p("action"))) {
            eft.addProperty("status", "cancelled");
            next = str(eft, "cancel_url") + "?Status=Cancelled";
        } else {
            throw new Router.Fail(404, "not_found", "No such action");
        }
        return html("<meta http-equiv=\"refresh\" content=\"0;url=" + next + "&amp;TransactionReference=" + str(eft, "reference") + "\">");
    }

    /** The card vault is a billing stand-in: it stores no card and answers every charge unpaid. */
    private Object cardTopUp(Router.Call c) {
        JsonObject w = wallet(account(c));
        JsonObject body = c.json();
        topUpAmount(body);
        String card = str(body, "cardId");
        if (card == null || !card.equals(str(w, "card_id"))) throw new Router.Fail(400, "unknown_card", "The card is not linked to this wallet.");
        throw new Router.Fail(402, "card_declined", "The card was declined.");
    }

    private static Router.Reply html(String body) {
        return new Router.Reply(("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    // wallet-to-wallet transfers and tokens (cards, bands) with the merchant side of a token payment

    private void transferAndTokenRoutes(Router r) {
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

    // Transfers and payments must stay below R 500 000 (cents): MAX_AMOUNT (the top-up block's).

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
        addTransaction(from, "Transfer: " + str(body, "label"), amount, true, 0);
        addTransaction(to, "Transfer from " + name(a), amount, false, 0);
        JsonObject t = obj("transfer_id", "T" + s.newId(), "from_wallet", str(from, "wallet_id"), "to_wallet", str(to, "wallet_id"),
                "from_name", name(a), "label", str(body, "label"), "amount", amount, "date_time", now(0));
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
        JsonObject t = obj("token_id", "K" + s.newId(), "account_id", a.id, "token_number", number, "enabled", true, "created_at", now(0));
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
        String today = now(0).substring(0, 10);
        long spent = 0;
        for (JsonObject p : s.t("pay_token_payments")) {
            if (str(t, "token_id").equals(str(p, "tokenId")) && String.valueOf(str(p, "createdAt")).startsWith(today)) spent += lng(p, "amount", 0);
        }
        if (spent + amount > lng(t, "daily_limit", 0)) throw new Router.Fail(400, "The daily limit of this card or band is reached.", "Over daily limit");
        JsonObject w = wallet(s.account(str(t, "account_id")));
        if (amount > lng(w, "available_balance", 0)) throw new Router.Fail(400, "Insufficient funds.", "Balance too low");
        String at = now(0);
        JsonObject p = obj("paymentID", "P" + s.newId(), "walletID", str(w, "wallet_id"), "clientID", "terminal",
                "merchantID", "M1", "amount", amount, "createdAt", at, "paidAt", at, "expires", at,
                "merchantName", str(body, "merchantName") == null ? "Merchant" : str(body, "merchantName"),
                "reference", str(body, "reference") == null ? "" : str(body, "reference"), "status", 2, "cardPaymentFee", 0,
                "tokenId", str(t, "token_id"));
        s.t("pay_token_payments").add(p);
        addTransaction(w, str(p, "merchantName") + ": " + str(t, "name"), amount, true, 0);
        return p;
    }
}
