/*
 * Runs Hilt member injection for OTPLoginActivity at the top of onCreate, ahead of BaseActivity's
 * own onCreate.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_OTPLoginActivity extends BaseActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must stay ahead of super.onCreate so the members are set first.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so each instance is injected at most once even if inject
    // is called again.
    if (!injected) {
      injected = true;
      OTPLoginActivity_GeneratedInjector injector = ((OTPLoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this))).generatedComponent());
      ((OTPLoginActivity_GeneratedInjector) injector).injectOTPLoginActivity(UnsafeCasts.<OTPLoginActivity>unsafeCast(this));
    }
  }
}
