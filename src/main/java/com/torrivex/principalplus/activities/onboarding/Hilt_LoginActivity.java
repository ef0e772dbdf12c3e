/*
 * Gives LoginActivity Hilt member injection, done once per instance and before
 * BaseActivity.onCreate runs.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_LoginActivity extends BaseActivity {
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
      // The activity itself is taken as a GeneratedComponentManagerHolder. Its component is cast
      // to LoginActivity_GeneratedInjector, which fills the activity's injected members.
      LoginActivity_GeneratedInjector injector = ((LoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this))).generatedComponent());
      ((LoginActivity_GeneratedInjector) injector).injectLoginActivity(UnsafeCasts.<LoginActivity>unsafeCast(this));
    }
  }
}
