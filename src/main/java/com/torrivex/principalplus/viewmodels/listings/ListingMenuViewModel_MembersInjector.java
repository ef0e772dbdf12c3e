/*
 * Fills the repository field of an existing ListingMenuViewModel from a Provider. The factory and
 * injectMembers both use injectRepository for this.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListingMenuViewModel_MembersInjector implements MembersInjector<ListingMenuViewModel> {
  private final Provider<CommunityRepository> repositoryProvider;

  public ListingMenuViewModel_MembersInjector(Provider<CommunityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ListingMenuViewModel> create(
      Provider<CommunityRepository> repositoryProvider) {
    return new ListingMenuViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ListingMenuViewModel instance) {
    // Asks the provider each time it is called instead of keeping a repository.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(ListingMenuViewModel instance,
      CommunityRepository repository) {
    // Assigns the field directly, which works because the field is package-private and this class
    // is in the same package.
    instance.repository = repository;
  }
}
