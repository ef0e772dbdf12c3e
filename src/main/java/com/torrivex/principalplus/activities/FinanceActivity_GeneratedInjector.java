package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for FinanceActivity instances.
 */
public interface FinanceActivity_GeneratedInjector {
  void injectFinanceActivity(FinanceActivity financeActivity);
}
