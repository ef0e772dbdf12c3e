/*
 * Gives SimpleProfileSetupActivity Hilt member injection at the top of onCreate, so BaseActivity
 * and the subclass both start with their injected members set.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SimpleProfileSetupActivity extends BaseActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    // Checked and set before injecting, so repeated inject calls on the same instance do nothing.
    if (!injected) {
      injected = true;
      SimpleProfileSetupActivity_GeneratedInjector injector = ((SimpleProfileSetupActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this))).generatedComponent());
      ((SimpleProfileSetupActivity_GeneratedInjector) injector).injectSimpleProfileSetupActivity(UnsafeCasts.<SimpleProfileSetupActivity>unsafeCast(this));
    }
  }
}
