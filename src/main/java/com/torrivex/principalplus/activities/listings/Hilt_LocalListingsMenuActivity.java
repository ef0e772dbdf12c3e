/*
 * Injects LocalListingsMenuActivity's dependencies through the Hilt component before
 * CommunityFilterableActivity's onCreate runs.
 */
package com.torrivex.principalplus.activities.listings;

import android.os.Bundle;

import com.torrivex.principalplus.activities.CommunityFilterableActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_LocalListingsMenuActivity extends CommunityFilterableActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injecting before super.onCreate means both the superclass and subclass onCreate see the
    // injected fields already set.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    // The injected flag makes every inject() call after the first do nothing.
    if (!injected) {
      injected = true;
      ((LocalListingsMenuActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLocalListingsMenuActivity(UnsafeCasts.<LocalListingsMenuActivity>unsafeCast(this));
    }
  }
}
