/*
 * Registers GeneralEnquiryViewModel with Dagger multibindings: its full class name is added to a
 * set of strings, and the view model is added to a ViewModel map under that same name.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class GeneralEnquiryViewModel_HiltModules {
  private GeneralEnquiryViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey in BindsModule exactly, because both name the same class.
      return "com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel")
    public abstract ViewModel binds(GeneralEnquiryViewModel vm);
  }
}
