/*
 * Builds ListingMenuViewModel instances for Dagger. get() calls the empty constructor and then
 * sets the repository through ListingMenuViewModel_MembersInjector, using a value taken from the
 * provider.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListingMenuViewModel_Factory implements Factory<ListingMenuViewModel> {
  private final Provider<CommunityRepository> repositoryProvider;

  public ListingMenuViewModel_Factory(Provider<CommunityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ListingMenuViewModel get() {
    ListingMenuViewModel instance = newInstance();
    // Between newInstance and this line the repository is null, so a caller that uses newInstance
    // alone must inject the repository before any method that uses it.
    ListingMenuViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Wraps the provider without reading from it; the repository is requested only when get() runs.
   */
  public static ListingMenuViewModel_Factory create(
      Provider<CommunityRepository> repositoryProvider) {
    return new ListingMenuViewModel_Factory(repositoryProvider);
  }

  public static ListingMenuViewModel newInstance() {
    return new ListingMenuViewModel();
  }
}
