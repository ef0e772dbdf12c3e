/*
 * Declares two Dagger modules for LoginViewModel. BindsModule adds it to a String-keyed map of
 * ViewModel bindings under its fully qualified class name, and KeyModule adds that same name to a
 * set of strings, so both literals hold the same value.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.LoginViewModel";
    }
  }
}
