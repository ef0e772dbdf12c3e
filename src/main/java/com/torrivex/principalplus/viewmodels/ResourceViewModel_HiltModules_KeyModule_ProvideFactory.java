/*
 * Supplies the resource view model's key string to Dagger. get and provide both return
 * ResourceViewModel_HiltModules.KeyModule.provide(), and create hands out one shared factory
 * instance.
 */
package com.torrivex.principalplus.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the view model key that ResourceViewModel_HiltModules.KeyModule adds to the
 * key set.
 */
public final class ResourceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ResourceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // If the module returns null, checkNotNullFromProvides throws, so no caller gets a null key.
    return Preconditions.checkNotNullFromProvides(ResourceViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder the first time create reads INSTANCE, and only once, so every
   * create call returns the same object.
   */
  private static final class InstanceHolder {
    private static final ResourceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResourceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
