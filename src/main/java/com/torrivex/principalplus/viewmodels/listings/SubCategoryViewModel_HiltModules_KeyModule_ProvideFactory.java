/*
 * Hands Dagger the key from SubCategoryViewModel_HiltModules.KeyModule. Both get and the static
 * provide return that value, and create reuses one factory stored in a holder class.
 */
package com.torrivex.principalplus.viewmodels.listings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the view model key that SubCategoryViewModel_HiltModules.KeyModule adds to the
 * key set.
 */
public final class SubCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SubCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides fails fast if the module returns null, so callers always get a
    // non-null string.
    return Preconditions.checkNotNullFromProvides(SubCategoryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded on the first create call; its static field is set once and shared by every caller after
   * that.
   */
  private static final class InstanceHolder {
    private static final SubCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
