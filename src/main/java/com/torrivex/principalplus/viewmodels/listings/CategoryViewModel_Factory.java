/*
 * Builds CategoryViewModel objects for Dagger. newInstance calls the no-argument constructor, then
 * get sets the repository through CategoryViewModel_MembersInjector, asking the provider for a
 * repository on every call.
 */
package com.torrivex.principalplus.viewmodels.listings;

import com.torrivex.principalplus.repositories.listings.CategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  /**
   * Kept as a Provider, so each get asks the graph again; whether that yields a fresh repository
   * depends on its binding's scope.
   */
  private final Provider<CategoryRepository> repositoryProvider;

  public CategoryViewModel_Factory(Provider<CategoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Constructs first, then injects the repository, which is null until then.
   */
  @Override
  public CategoryViewModel get() {
    CategoryViewModel instance = newInstance();
    CategoryViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * A new factory on each call, unlike the key factories in this document, which share one
   * instance.
   */
  public static CategoryViewModel_Factory create(Provider<CategoryRepository> repositoryProvider) {
    return new CategoryViewModel_Factory(repositoryProvider);
  }

  public static CategoryViewModel newInstance() {
    return new CategoryViewModel();
  }
}
