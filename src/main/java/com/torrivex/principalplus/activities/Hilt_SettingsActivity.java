package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects SettingsActivity's dependencies before super.onCreate, so fields are ready when the base
 * classes run their own setup.
 */
abstract class Hilt_SettingsActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((SettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSettingsActivity(UnsafeCasts.<SettingsActivity>unsafeCast(this));
    }
  }
}
