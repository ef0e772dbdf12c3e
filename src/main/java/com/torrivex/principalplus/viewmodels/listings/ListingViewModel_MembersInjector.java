/*
 * Fills the repository field of an existing ListingViewModel from a Provider. The factory and
 * injectMembers both use injectRepository for this.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.listings.ListingRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListingViewModel_MembersInjector implements MembersInjector<ListingViewModel> {
  private final Provider<ListingRepository> repositoryProvider;

  public ListingViewModel_MembersInjector(Provider<ListingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ListingViewModel> create(
      Provider<ListingRepository> repositoryProvider) {
    return new ListingViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ListingViewModel instance) {
    // Asks the provider each time it is called instead of keeping a repository.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(ListingViewModel instance, ListingRepository repository) {
    // Assigns the field directly, which works because the field is package-private and this class
    // is in the same package.
    instance.repository = repository;
  }
}
