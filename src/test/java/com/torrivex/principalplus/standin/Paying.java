package com.torrivex.principalplus.standin;

import com.google.gson.JsonObject;

/** Test code's money: the billing stand-ins answer unpaid and the seed holds no balance and no card, so tests put in what they pay with. */
public final class Paying {

    private Paying() { }

    /** Sets the balance of the account's wallet (Thandi's is "101"), in cents. */
    public static void fund(StandInServer server, String accountId, long cents) {
        synchronized (server.store) {
            for (JsonObject w : server.store.t("pay_wallets")) {
                if (accountId.equals(Json.str(w, "account_id"))) {
                    w.addProperty("available_balance", cents);
                    w.addProperty("actual_balance", cents);
                }
            }
        }
    }

    /** Thandi's rider profile gets a card on file (ending 4242); before she first logs into the rides module. */
    public static void riderCard(StandInServer server) {
        synchronized (server.store) {
            JsonObject profile = server.store.seed.getAsJsonObject("rides_profiles").getAsJsonObject("27821234567");
            profile.addProperty("card_added_at", Json.iso(System.currentTimeMillis()));
            profile.addProperty("card_name", "T MOKOENA");
            profile.addProperty("card_last_four_digits", "4242");
        }
    }

    /** The instant-EFT page's Pay credits the wallet (it declines otherwise). */
    public static void instantEftPays(StandInServer server) {
        synchronized (server.store) {
            server.store.instantEftPays = true;
        }
    }
}
