/*
 * Injects ListingsActivity's dependencies through the Hilt component ahead of BaseActivity's
 * onCreate.
 */
package com.torrivex.principalplus.activities.listings;

import android.os.Bundle;

import com.torrivex.principalplus.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ListingsActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injecting before super.onCreate means injected fields are ready for the remaining onCreate
    // code.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    // The flag guards against injecting a second time on a repeat inject() call.
    if (!injected) {
      injected = true;
      ((ListingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectListingsActivity(UnsafeCasts.<ListingsActivity>unsafeCast(this));
    }
  }
}
