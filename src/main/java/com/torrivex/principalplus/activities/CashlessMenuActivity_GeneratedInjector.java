package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for CashlessMenuActivity.
 */
public interface CashlessMenuActivity_GeneratedInjector {
  void injectCashlessMenuActivity(CashlessMenuActivity cashlessMenuActivity);
}
