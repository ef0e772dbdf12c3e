/*
 * Assigns LoginViewModel's repository and userRepository fields from outside the class, so those
 * fields cannot be private. injectMembers() pulls one value from each Provider and hands it to the
 * two static setters. LoginViewModel_Factory also calls those setters directly, passing values it
 * has already obtained.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<LoginRepository> repositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public LoginViewModel_MembersInjector(Provider<LoginRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<LoginRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LoginViewModel_MembersInjector(repositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * This is a plain field assignment with no null check, so whatever the provider yields,
   * including null, is stored.
   */
  public static void injectRepository(LoginViewModel instance, LoginRepository repository) {
    instance.repository = repository;
  }

  public static void injectUserRepository(LoginViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
