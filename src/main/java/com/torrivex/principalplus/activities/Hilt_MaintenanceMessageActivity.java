package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of MaintenanceMessageActivity that performs dependency injection before
 * BaseActivity.onCreate runs.
 */
abstract class Hilt_MaintenanceMessageActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((MaintenanceMessageActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMaintenanceMessageActivity(UnsafeCasts.<MaintenanceMessageActivity>unsafeCast(this));
    }
  }
}
