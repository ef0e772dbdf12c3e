/*
 * Wraps SponsorViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of String. get simply
 * forwards to the static provide, and create returns a single instance kept in a nested holder.
 */
package com.torrivex.principalplus.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the view model key that SponsorViewModel_HiltModules.KeyModule adds to the key
 * set.
 */
public final class SponsorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SponsorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module is rejected here with an exception rather than passed on as a key.
    return Preconditions.checkNotNullFromProvides(SponsorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded lazily on the first create call; class initialisation runs once, so one factory serves
   * all callers.
   */
  private static final class InstanceHolder {
    private static final SponsorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SponsorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
