/*
 * Registers SubCategoryViewModel with Hilt: BindsModule adds it to the multibound ViewModel map,
 * and KeyModule adds the same key to a string set.
 */
package com.torrivex.principalplus.viewmodels.listings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SubCategoryViewModel_HiltModules {
  private SubCategoryViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class  BindsModule {
    @Binds
    @IntoMap
    @StringKey("com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel")
    public abstract ViewModel binds(SubCategoryViewModel vm);
  }

  @dagger.Module
  public static final class  KeyModule {
    private  KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey above and the class's fully qualified name, so a rename or move
      // must update both strings.
      return "com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel";
    }
  }
}
