package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject ViewPaymentActivity.
 */
public interface ViewPaymentActivity_GeneratedInjector {
  void injectViewPaymentActivity(ViewPaymentActivity viewPaymentActivity);
}
