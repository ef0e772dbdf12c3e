/*
 * Sits between LinkedActivity and BaseActivity and runs Hilt member injection as the first step of
 * onCreate.
 */
package com.torrivex.principalplus.activities.onboarding;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_LinkedActivity extends BaseActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate, so BaseActivity's setup and the rest of
    // LinkedActivity.onCreate see the injected members.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void inject() {
    // Guarded by injected, so a second call does nothing.
    if (!injected) {
      injected = true;
      LinkedActivity_GeneratedInjector injector = ((LinkedActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) (UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this))).generatedComponent());
      ((LinkedActivity_GeneratedInjector) injector).injectLinkedActivity(UnsafeCasts.<LinkedActivity>unsafeCast(this));
    }
  }
}
