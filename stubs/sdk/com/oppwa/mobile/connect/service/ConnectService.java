/*
 * Stand-in for the OPPWA / Peach Payments mobile SDK (com.oppwa.mobile.connect), a hand-distributed
 * AAR that no registry serves. Only the members the rides module calls. No payment gateway is
 * reached: a submitted transaction always fails, so no card is ever captured through it.
 */
package com.oppwa.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;

public class ConnectService extends Service {

    private final class ProviderBinder extends Binder implements IProviderBinder {
        private ITransactionListener listener;

        @Override public void initializeProvider(Connect.ProviderMode mode) { }

        @Override public void addTransactionListener(ITransactionListener listener) { this.listener = listener; }

        @Override public void removeTransactionListener(ITransactionListener listener) {
            if (this.listener == listener) this.listener = null;
        }

        @Override public void submitTransaction(final Transaction transaction) {
            final ITransactionListener l = listener;
            if (l == null) return;
            new Handler(Looper.getMainLooper()).post(() ->
                l.transactionFailed(transaction, new PaymentError("No payment provider in this build")));
        }
    }

    private final ProviderBinder binder = new ProviderBinder();

    @Override public IBinder onBind(Intent intent) { return binder; }
}
