/*
 * Sets the repository field of an AbsenteeViewModel from a provider. The factory calls the static
 * injectRepository directly, so both construction paths write the field in the same way.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.AbsenteeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbsenteeViewModel_MembersInjector implements MembersInjector<AbsenteeViewModel> {
  private final Provider<AbsenteeRepository> repositoryProvider;

  public AbsenteeViewModel_MembersInjector(Provider<AbsenteeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AbsenteeViewModel> create(
      Provider<AbsenteeRepository> repositoryProvider) {
    return new AbsenteeViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AbsenteeViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(AbsenteeViewModel instance, AbsenteeRepository repository) {
    // This direct field write works because the field is package-private and this class is in the
    // same package. It replaces any repository already set.
    instance.repository = repository;
  }
}
