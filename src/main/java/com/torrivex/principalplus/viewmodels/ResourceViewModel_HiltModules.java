/*
 * Registers ResourceViewModel with Hilt's ViewModel lookup in two parts. BindsModule puts the
 * instance into a map of ViewModel keyed by the class's full name, and KeyModule adds that same
 * name to a set of strings, so both literals have to stay identical.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ResourceViewModel_HiltModules {
  private ResourceViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.ResourceViewModel")
    public abstract ViewModel binds(ResourceViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.ResourceViewModel";
    }
  }
}
