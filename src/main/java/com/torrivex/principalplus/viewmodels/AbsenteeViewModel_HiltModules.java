/*
 * Registers AbsenteeViewModel with Hilt. BindsModule puts it into a map of ViewModel keyed by its
 * qualified class name, and KeyModule adds the same name to a set of strings. The two string
 * literals must stay identical for the key to match, including after a rename or a package move.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AbsenteeViewModel_HiltModules {
  private AbsenteeViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.AbsenteeViewModel")
    public abstract ViewModel binds(AbsenteeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.AbsenteeViewModel";
    }
  }
}
