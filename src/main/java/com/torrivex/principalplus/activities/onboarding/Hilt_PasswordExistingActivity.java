/*
 * Places Hilt member injection for PasswordExistingActivity between it and BaseActivity, running
 * it once per instance as the first step of onCreate.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PasswordExistingActivity extends BaseActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate, so injected members exist for BaseActivity's onCreate and for
    // PasswordExistingActivity code after its super call.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      PasswordExistingActivity_GeneratedInjector injector = ((PasswordExistingActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this))).generatedComponent());
      ((PasswordExistingActivity_GeneratedInjector) injector).injectPasswordExistingActivity(UnsafeCasts.<PasswordExistingActivity>unsafeCast(this));
    }
  }
}
