/*
 * Turns ListingViewModel_HiltModules.KeyModule.provide() into a Dagger Factory of String. get
 * forwards to the static provide, and create returns the one instance held below.
 */
package com.torrivex.principalplus.viewmodels.listings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the view model key that ListingViewModel_HiltModules.KeyModule adds to the key
 * set.
 */
public final class ListingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ListingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module causes an exception here instead of being returned as a key.
    return Preconditions.checkNotNullFromProvides(ListingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialised once, when create first reads INSTANCE, so the same factory is returned every
   * time.
   */
  private static final class InstanceHolder {
    private static final ListingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
