/*
 * Stand-in for the OPPWA / Peach Payments mobile SDK (com.oppwa.mobile.connect), a hand-distributed
 * AAR that no registry serves. Only the members the rides module calls. No payment gateway is
 * reached: a submitted transaction always fails, so no card is ever captured through it. The validators do the plain checks (Luhn, lengths, dates).
 */
package com.oppwa.mobile.connect.payment.card;

import java.util.Calendar;

public class CardPaymentParams {
    private final String checkoutId;
    private String shopperResultUrl;

    public CardPaymentParams(String checkoutId, String number, String holder, String expiryMonth, String expiryYear, String cvv) {
        this.checkoutId = checkoutId;
    }

    public String getCheckoutId() { return checkoutId; }
    public String getShopperResultUrl() { return shopperResultUrl; }
    public void setShopperResultUrl(String url) { shopperResultUrl = url; }

    public static boolean isNumberValid(String number) {
        if (number == null || !number.matches("\\d{12,19}")) return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (dbl) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    public static boolean isHolderValid(String holder) { return holder != null && holder.trim().length() >= 2; }

    public static boolean isExpiryMonthValid(String month) {
        try { int m = Integer.parseInt(month); return m >= 1 && m <= 12; } catch (Exception e) { return false; }
    }

    public static boolean isExpiryYearValid(String year) {
        try { return Integer.parseInt(year) >= Calendar.getInstance().get(Calendar.YEAR); } catch (Exception e) { return false; }
    }

    public static boolean isCvvValid(String cvv) { return cvv != null && cvv.matches("\\d{3,4}"); }
}
