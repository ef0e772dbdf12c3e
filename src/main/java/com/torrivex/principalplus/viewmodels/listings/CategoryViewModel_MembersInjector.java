/*
 * Fills the repository field of an existing CategoryViewModel from a Provider, so the view model
 * can be built with its empty constructor and completed afterward.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.listings.CategoryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryViewModel_MembersInjector implements MembersInjector<CategoryViewModel> {
  private final Provider<CategoryRepository> repositoryProvider;

  public CategoryViewModel_MembersInjector(Provider<CategoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CategoryViewModel> create(
      Provider<CategoryRepository> repositoryProvider) {
    return new CategoryViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CategoryViewModel instance) {
    // Asks the provider each time it is called instead of keeping a repository.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(CategoryViewModel instance, CategoryRepository repository) {
    // Assigns the field directly, which works because the field is package-private and this class
    // is in the same package.
    instance.repository = repository;
  }
}
