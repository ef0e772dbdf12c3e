/*
 * Runs Hilt member injection for PasswordNewActivity once, at the start of onCreate and before
 * BaseActivity.onCreate.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PasswordNewActivity extends BaseActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      // This activity's component, obtained through GeneratedComponentManagerHolder, is cast to
      // the injector type, whose method sets the members. The injected flag above keeps this to
      // one call.
      PasswordNewActivity_GeneratedInjector injector = ((PasswordNewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this))).generatedComponent());
      ((PasswordNewActivity_GeneratedInjector) injector).injectPasswordNewActivity(UnsafeCasts.<PasswordNewActivity>unsafeCast(this));
    }
  }
}
