/*
 * Builds ListingViewModel instances for Dagger. get() calls the empty constructor and then sets
 * the repository through ListingViewModel_MembersInjector, using a value taken from the provider.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.listings.ListingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListingViewModel_Factory implements Factory<ListingViewModel> {
  private final Provider<ListingRepository> repositoryProvider;

  public ListingViewModel_Factory(Provider<ListingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ListingViewModel get() {
    ListingViewModel instance = newInstance();
    // Between newInstance and this line the repository is null, so a caller that uses newInstance
    // alone must inject it before calling refreshListings.
    ListingViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Wraps the provider without reading from it; the repository is requested only when get() runs.
   */
  public static ListingViewModel_Factory create(Provider<ListingRepository> repositoryProvider) {
    return new ListingViewModel_Factory(repositoryProvider);
  }

  public static ListingViewModel newInstance() {
    return new ListingViewModel();
  }
}
