/*
 * Registers ChannelViewModel with Hilt under its fully qualified class name. One module binds the
 * instance into a string-keyed ViewModel map, and the other adds the same name to a key set, so
 * the two strings must match.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChannelViewModel_HiltModules {
  private ChannelViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.ChannelViewModel")
    public abstract ViewModel binds(ChannelViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.ChannelViewModel";
    }
  }
}
