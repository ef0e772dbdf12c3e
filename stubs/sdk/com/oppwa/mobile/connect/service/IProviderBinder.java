/*
 * Stand-in for the OPPWA / Peach Payments mobile SDK (com.oppwa.mobile.connect), a hand-distributed
 * AAR that no registry serves. Only the members the rides module calls. No payment gateway is
 * reached: a submitted transaction always fails, so no card is ever captured through it.
 */
package com.oppwa.mobile.connect.service;

import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;

public interface IProviderBinder {
    void initializeProvider(Connect.ProviderMode mode) throws PaymentException;
    void addTransactionListener(ITransactionListener listener);
    void removeTransactionListener(ITransactionListener listener);
    void submitTransaction(Transaction transaction) throws PaymentException;
}
