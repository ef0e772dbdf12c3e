package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for EditMobileActivity.
 */
public interface EditMobileActivity_GeneratedInjector {
  void injectEditMobileActivity(EditMobileActivity editMobileActivity);
}
