package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for SettingsActivity instances.
 */
public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
