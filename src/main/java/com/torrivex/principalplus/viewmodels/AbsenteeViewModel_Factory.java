/*
 * Builds AbsenteeViewModel instances for Dagger. get() calls the no-argument constructor and then
 * sets the repository field through AbsenteeViewModel_MembersInjector, taking a value from the
 * provider on each call.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.AbsenteeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbsenteeViewModel_Factory implements Factory<AbsenteeViewModel> {
  private final Provider<AbsenteeRepository> repositoryProvider;

  public AbsenteeViewModel_Factory(Provider<AbsenteeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AbsenteeViewModel get() {
    // The object is constructed before injection because the repository is a field, not a
    // constructor argument.
    AbsenteeViewModel instance = newInstance();
    AbsenteeViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static AbsenteeViewModel_Factory create(
      Provider<AbsenteeRepository> repositoryProvider) {
    return new AbsenteeViewModel_Factory(repositoryProvider);
  }

  public static AbsenteeViewModel newInstance() {
    return new AbsenteeViewModel();
  }
}
