/*
 * Registers ArticleViewModel with Hilt. BindsModule adds it to a map of ViewModel keyed by its
 * qualified class name, and KeyModule adds the same name to a set of strings. The two literals
 * must match, and both must change if the class moves or is renamed.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ArticleViewModel_HiltModules {
  private ArticleViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.ArticleViewModel")
    public abstract ViewModel binds(ArticleViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.torrivex.principalplus.viewmodels.ArticleViewModel";
    }
  }
}
