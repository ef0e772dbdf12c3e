package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects ConnectActivity's dependencies before super.onCreate, so fields are ready when the base
 * classes run their own setup.
 */
abstract class Hilt_ConnectActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((ConnectActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectConnectActivity(UnsafeCasts.<ConnectActivity>unsafeCast(this));
    }
  }
}
