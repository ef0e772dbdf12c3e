package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of EditPasswordActivity that performs dependency injection before BaseActivity.onCreate
 * runs.
 */
abstract class Hilt_EditPasswordActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((EditPasswordActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectEditPasswordActivity(UnsafeCasts.<EditPasswordActivity>unsafeCast(this));
    }
  }
}
