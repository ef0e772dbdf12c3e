/*
 * Registers AccountStatementViewModel with Hilt. BindsModule places it in a map of ViewModel keyed
 * by its qualified class name, and KeyModule adds that same name to a set of strings. Both
 * literals must match each other and must change together if the class is renamed or moved.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AccountStatementViewModel_HiltModules {
  private AccountStatementViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.AccountStatementViewModel")
    public abstract ViewModel binds(AccountStatementViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.AccountStatementViewModel";
    }
  }
}
