/*
 * Hilt base for the messaging service. It builds one service component manager on first use and
 * injects the service's members in onCreate, so injected fields are set before any message or
 * token callback runs.
 */
package com.torrivex.principalplus.receivers;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt root of GCMBroadcastReceiver. It is a messaging service, so it gets a service component, and
 * its client is injected in onCreate before any message or token arrives.
 */
abstract class Hilt_GCMBroadcastReceiver extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against injecting twice when inject is called more than once.
   */
  private boolean injected = false;

  @Override
  public void onCreate() {
    // Runs before super.onCreate so the fields are filled before the messaging service starts its
    // own setup.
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
    // Double-checked locking on the volatile field builds the manager only once, even when two
    // threads ask at the same moment.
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
    if (!injected) {
      injected = true;
      ((GCMBroadcastReceiver_GeneratedInjector) generatedComponent()).injectGCMBroadcastReceiver(UnsafeCasts.<GCMBroadcastReceiver>unsafeCast(this));
    }
  }
}
