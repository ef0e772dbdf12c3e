/*
 * Builds LoginViewModel instances for dependency injection: get() calls the no-argument
 * constructor through newInstance() and then assigns the login and user repositories through
 * LoginViewModel_MembersInjector, pulling one value from each stored Provider per call. create()
 * is the static entry point that wraps the two providers.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginRepository> repositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public LoginViewModel_Factory(Provider<LoginRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Construction happens before field injection, so both repositories are still unset while the
    // LoginViewModel constructor runs.
    LoginViewModel instance = newInstance();
    LoginViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    LoginViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  public static LoginViewModel_Factory create(Provider<LoginRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LoginViewModel_Factory(repositoryProvider, userRepositoryProvider);
  }

  public static LoginViewModel newInstance() {
    return new LoginViewModel();
  }
}
