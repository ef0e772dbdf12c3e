/*
 * Registers LearnerInfoViewModel with Hilt: one module maps its class name to the view model, the
 * other adds that same name to a key set.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LearnerInfoViewModel_HiltModules {
  private LearnerInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.LearnerInfoViewModel")
    public abstract ViewModel binds(LearnerInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    /**
     * Only the static provide method is used, so no instance is allowed.
     */
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.LearnerInfoViewModel";
    }
  }
}
