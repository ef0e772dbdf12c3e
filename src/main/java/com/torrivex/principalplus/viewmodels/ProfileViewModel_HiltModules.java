/*
 * Registers ProfileViewModel with Hilt: its binding goes into the ViewModel map keyed by class
 * name, and that same name goes into the key set.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Key string must match the one KeyModule provides below.
     */
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      return "com.torrivex.principalplus.viewmodels.ProfileViewModel";
    }
  }
}
