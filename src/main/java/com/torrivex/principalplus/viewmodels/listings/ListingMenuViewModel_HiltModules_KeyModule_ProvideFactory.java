/*
 * Provides the listing menu view model's key to Dagger. get and the static provide both return
 * ListingMenuViewModel_HiltModules.KeyModule.provide(), and create always hands back one shared
 * instance.
 */
package com.torrivex.principalplus.viewmodels.listings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the view model key that ListingMenuViewModel_HiltModules.KeyModule adds to the
 * key set.
 */
public final class ListingMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ListingMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // If the module yields null, this throws at once rather than passing a null key into the
    // graph.
    return Preconditions.checkNotNullFromProvides(ListingMenuViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The instance is created lazily, on the first create call, and class initialisation guarantees
   * it is made only once.
   */
  private static final class InstanceHolder {
    private static final ListingMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListingMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
