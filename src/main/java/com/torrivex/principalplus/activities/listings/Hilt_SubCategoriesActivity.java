/*
 * Injects SubCategoriesActivity's dependencies through the Hilt component before
 * CommunityFilterableActivity's onCreate runs.
 */
package com.torrivex.principalplus.activities.listings;

import android.os.Bundle;

import com.torrivex.principalplus.activities.CommunityFilterableActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SubCategoriesActivity extends CommunityFilterableActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injecting first means the fields are filled before the superclass and subclass onCreate code
    // runs.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    // The flag keeps injection to a single pass even if inject() is called again.
    if (!injected) {
      injected = true;
      ((SubCategoriesActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSubCategoriesActivity(UnsafeCasts.<SubCategoriesActivity>unsafeCast(this));
    }
  }
}
