/*
 * Creates a ProfileViewModel with the no-argument constructor, then fills its user and login
 * repository fields through ProfileViewModel_MembersInjector's static setters.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserRepository> repositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> repositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  /**
   * The user repository is injected before the login repository, and each get() asks both
   * providers again.
   */
  @Override
  public ProfileViewModel get() {
    ProfileViewModel instance = newInstance();
    ProfileViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    ProfileViewModel_MembersInjector.injectLoginRepository(instance, loginRepositoryProvider.get());
    return instance;
  }

  public static ProfileViewModel_Factory create(Provider<UserRepository> repositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new ProfileViewModel_Factory(repositoryProvider, loginRepositoryProvider);
  }

  public static ProfileViewModel newInstance() {
    return new ProfileViewModel();
  }
}
