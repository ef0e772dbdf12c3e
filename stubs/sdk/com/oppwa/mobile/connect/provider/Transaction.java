/*
 * Stand-in for the OPPWA / Peach Payments mobile SDK (com.oppwa.mobile.connect), a hand-distributed
 * AAR that no registry serves. Only the members the rides module calls. No payment gateway is
 * reached: a submitted transaction always fails, so no card is ever captured through it.
 */
package com.oppwa.mobile.connect.provider;

import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.card.CardPaymentParams;

public class Transaction {
    private final CardPaymentParams params;

    public Transaction(CardPaymentParams params) throws PaymentException { this.params = params; }

    public TransactionType getTransactionType() { return TransactionType.ASYNC; }

    public String getRedirectUrl() { return params.getShopperResultUrl(); }
}
