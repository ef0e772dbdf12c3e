/*
 * Injects CategoriesActivity's dependencies through the Hilt component before the
 * CommunityFilterableActivity setup in super.onCreate runs.
 */
package com.torrivex.principalplus.activities.listings;

import android.os.Bundle;

import com.torrivex.principalplus.activities.CommunityFilterableActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_CategoriesActivity extends CommunityFilterableActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injection happens before super.onCreate, so injected fields are already set while both
    // onCreate bodies run.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    // The injected flag turns every inject() call after the first into a no-op.
    if (!injected) {
      injected = true;
      ((CategoriesActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCategoriesActivity(UnsafeCasts.<CategoriesActivity>unsafeCast(this));
    }
  }
}
