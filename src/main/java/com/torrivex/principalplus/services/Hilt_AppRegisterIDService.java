/*
 * Creates the service's injection component lazily and injects the service once, from onCreate,
 * before IntentService's own setup runs. generatedComponent and inject share the one component
 * manager, which is built on first request.
 */
package com.torrivex.principalplus.services;

import android.app.IntentService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt root of AppRegisterIDService. The authenticated client is injected in onCreate, before
 * IntentService starts its worker thread.
 */
abstract class Hilt_AppRegisterIDService extends IntentService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_AppRegisterIDService(String name) {
    super(name);
  }

  @Override
  public void onCreate() {
    // Injecting first means fields are set before super.onCreate starts the worker thread that
    // handles intents.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Volatile read then a recheck under the lock, so concurrent callers never build two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag is set before injecting, so a second call never injects twice.
    if (!injected) {
      injected = true;
      ((AppRegisterIDService_GeneratedInjector) generatedComponent()).injectAppRegisterIDService(UnsafeCasts.<AppRegisterIDService>unsafeCast(this));
    }
  }
}
