package com.torrivex.principalplus.activities;

import android.os.Bundle;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Supplies ViewPaymentActivity's dependencies before super.onCreate runs. A second inject() call
 * does nothing because injected is already true.
 */
abstract class Hilt_ViewPaymentActivity extends BaseActivity {
  private boolean injected = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((ViewPaymentActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectViewPaymentActivity(UnsafeCasts.<ViewPaymentActivity>unsafeCast(this));
    }
  }
}
