/*
 * Registers AddLearnerViewModel with Hilt. BindsModule binds it into a map of ViewModel keyed by
 * its qualified class name, and KeyModule contributes that same name to a set of strings. The two
 * literals must stay identical, and both must change if the class is renamed.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AddLearnerViewModel_HiltModules {
  private AddLearnerViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.AddLearnerViewModel")
    public abstract ViewModel binds(AddLearnerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.AddLearnerViewModel";
    }
  }
}
