/*
 * Registers StaffCommunicationViewModel for Hilt's ViewModel lookup. BindsModule places the
 * instance into a ViewModel map under the class's full name, and KeyModule adds that identical
 * name to a string set, so the two literals have to be kept in step.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StaffCommunicationViewModel_HiltModules {
  private StaffCommunicationViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel")
    public abstract ViewModel binds(StaffCommunicationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel";
    }
  }
}
