/*
 * Fills the repository field of an existing SubCategoryViewModel from a Provider. The factory and
 * injectMembers both use injectRepository for this.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.listings.SubCategoryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubCategoryViewModel_MembersInjector implements MembersInjector<SubCategoryViewModel> {
  private final Provider<SubCategoryRepository> repositoryProvider;

  public SubCategoryViewModel_MembersInjector(
      Provider<SubCategoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SubCategoryViewModel> create(
      Provider<SubCategoryRepository> repositoryProvider) {
    return new SubCategoryViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SubCategoryViewModel instance) {
    // Asks the provider each time it is called instead of keeping a repository.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SubCategoryViewModel instance,
      SubCategoryRepository repository) {
    // Assigns the field directly, which works because the field is package-private and this class
    // is in the same package.
    instance.repository = repository;
  }
}
