/*
 * Hands Dagger the String from ChannelViewModel_HiltModules.KeyModule.provide() through one
 * shared, stateless Factory instance.
 */
package com.torrivex.principalplus.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the view model key that ChannelViewModel_HiltModules.KeyModule adds to the key
 * set.
 */
public final class ChannelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  /**
   * Forwards to the static provide(), so both paths give the same value.
   */
  @Override
  public String get() {
    return provide();
  }

  public static ChannelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from KeyModule.provide() fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ChannelViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded on the first create() call, so INSTANCE is built once.
   */
  private static final class InstanceHolder {
    private static final ChannelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChannelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
