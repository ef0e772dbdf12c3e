/*
 * Injects ForgotPasswordActivity's members through Hilt at the start of onCreate. They are set
 * before BaseActivity.onCreate runs and before the subclass continues past its own super.onCreate
 * call.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ForgotPasswordActivity extends BaseActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    // The flag turns repeat calls into no-ops, so members are injected only once per instance.
    if (!injected) {
      injected = true;
      ForgotPasswordActivity_GeneratedInjector injector = ((ForgotPasswordActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this))).generatedComponent());
      ((ForgotPasswordActivity_GeneratedInjector) injector).injectForgotPasswordActivity(UnsafeCasts.<ForgotPasswordActivity>unsafeCast(this));
    }
  }
}
