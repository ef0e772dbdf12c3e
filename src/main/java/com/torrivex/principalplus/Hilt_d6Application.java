package com.torrivex.principalplus;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt root of the application. The singleton component is built on first use; activity and service
 * components find it through getApplication().
 */
public abstract class Hilt_d6Application extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return Daggerd6Application_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_d6Application.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // d6Application is the only subclass, so the cast is safe.
    ((d6Application_GeneratedInjector) generatedComponent()).injectd6Application(UnsafeCasts.<d6Application>unsafeCast(this));
    super.onCreate();
  }
}
