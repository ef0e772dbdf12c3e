/*
 * Sets the UserRepository and LoginRepository fields of a ProfileViewModel from providers, either
 * through injectMembers or through the static setters called by ProfileViewModel_Factory.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<UserRepository> repositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public ProfileViewModel_MembersInjector(Provider<UserRepository> repositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<ProfileViewModel> create(
      Provider<UserRepository> repositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new ProfileViewModel_MembersInjector(repositoryProvider, loginRepositoryProvider);
  }

  /**
   * User repository first, then login repository; if the second provider throws, only the first
   * field is set.
   */
  @Override
  public void injectMembers(ProfileViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectLoginRepository(instance, loginRepositoryProvider.get());
  }

  /**
   * Direct field writes with no null check; the fields must stay package-visible in
   * ProfileViewModel.
   */
  public static void injectRepository(ProfileViewModel instance, UserRepository repository) {
    instance.repository = repository;
  }

  public static void injectLoginRepository(ProfileViewModel instance,
      LoginRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }
}
