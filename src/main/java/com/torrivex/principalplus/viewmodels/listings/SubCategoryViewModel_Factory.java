/*
 * Builds SubCategoryViewModel instances for Dagger. get() calls the empty constructor and then
 * sets the repository through SubCategoryViewModel_MembersInjector, using a value taken from the
 * provider.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.listings.SubCategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubCategoryViewModel_Factory implements Factory<SubCategoryViewModel> {
  private final Provider<SubCategoryRepository> repositoryProvider;

  public SubCategoryViewModel_Factory(Provider<SubCategoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SubCategoryViewModel get() {
    SubCategoryViewModel instance = newInstance();
    // Between newInstance and this line the repository is null, so a caller that uses newInstance
    // alone must inject it before calling refreshSubCategories.
    SubCategoryViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Wraps the provider without reading from it; the repository is requested only when get() runs.
   */
  public static SubCategoryViewModel_Factory create(
      Provider<SubCategoryRepository> repositoryProvider) {
    return new SubCategoryViewModel_Factory(repositoryProvider);
  }

  public static SubCategoryViewModel newInstance() {
    return new SubCategoryViewModel();
  }
}
