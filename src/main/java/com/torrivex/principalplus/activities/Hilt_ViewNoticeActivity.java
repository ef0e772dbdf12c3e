package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects ViewNoticeActivity's dependencies before super.onCreate, so fields are ready when the
 * base classes run their own setup.
 */
abstract class Hilt_ViewNoticeActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((ViewNoticeActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectViewNoticeActivity(UnsafeCasts.<ViewNoticeActivity>unsafeCast(this));
    }
  }
}
