/*
 * Sets the repository field of a HomeworkViewModel that already exists. injectMembers takes one
 * value from the provider per call and passes it to the static setter, which
 * HomeworkViewModel_Factory also calls directly.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkViewModel_MembersInjector implements MembersInjector<HomeworkViewModel> {
  private final Provider<HomeworkRepository> repositoryProvider;

  public HomeworkViewModel_MembersInjector(Provider<HomeworkRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HomeworkViewModel> create(
      Provider<HomeworkRepository> repositoryProvider) {
    return new HomeworkViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(HomeworkViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * This is a direct write to a package-private field, so that field must not become private.
   */
  public static void injectRepository(HomeworkViewModel instance, HomeworkRepository repository) {
    instance.repository = repository;
  }
}
