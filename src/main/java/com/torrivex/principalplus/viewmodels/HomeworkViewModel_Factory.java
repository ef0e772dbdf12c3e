/*
 * Makes HomeworkViewModel objects for Dagger: get constructs one with the no-argument constructor,
 * then sets its repository from the provider, which is asked once per call.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.HomeworkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeworkViewModel_Factory implements Factory<HomeworkViewModel> {
  private final Provider<HomeworkRepository> repositoryProvider;

  public HomeworkViewModel_Factory(Provider<HomeworkRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeworkViewModel get() {
    HomeworkViewModel instance = newInstance();
    HomeworkViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static HomeworkViewModel_Factory create(
      Provider<HomeworkRepository> repositoryProvider) {
    return new HomeworkViewModel_Factory(repositoryProvider);
  }

  /**
   * The returned view model's repository is still null, so calling getHomeworkById before
   * injection throws a NullPointerException.
   */
  public static HomeworkViewModel newInstance() {
    return new HomeworkViewModel();
  }
}
