/*
 * Injects CategoryFilterableActivity's dependencies through the Hilt component before
 * BaseActivity's onCreate runs.
 */
package com.torrivex.principalplus.activities.listings;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_CategoryFilterableActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injecting first means the fields are filled before BaseActivity and the subclass run their
    // onCreate code.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    // The flag makes injection happen once, however many times inject() is called.
    if (!injected) {
      injected = true;
      ((CategoryFilterableActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCategoryFilterableActivity(UnsafeCasts.<CategoryFilterableActivity>unsafeCast(this));
    }
  }
}
