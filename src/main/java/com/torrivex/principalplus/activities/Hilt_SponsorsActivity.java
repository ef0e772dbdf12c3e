package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of SponsorsActivity that performs dependency injection before
 * CommunityFilterableActivity.onCreate runs.
 */
abstract class Hilt_SponsorsActivity extends CommunityFilterableActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((SponsorsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSponsorsActivity(UnsafeCasts.<SponsorsActivity>unsafeCast(this));
    }
  }
}
