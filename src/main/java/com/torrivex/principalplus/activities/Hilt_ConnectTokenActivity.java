package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ConnectTokenActivity that performs dependency injection before BaseActivity.onCreate
 * runs.
 */
abstract class Hilt_ConnectTokenActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((ConnectTokenActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectConnectTokenActivity(UnsafeCasts.<ConnectTokenActivity>unsafeCast(this));
    }
  }
}
