/*
 * Assigns the subscription and user repositories to a SubscriptionViewModel. injectMembers takes
 * one value from each provider and calls the two static setters. SubscriptionViewModel_Factory
 * calls those same setters right after constructing the view model, so both routes set identical
 * fields.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.SubscriptionRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link SubscriptionViewModel}
 */
public final class SubscriptionViewModel_MembersInjector implements MembersInjector<SubscriptionViewModel> {
  private final Provider<SubscriptionRepository> repositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SubscriptionViewModel_MembersInjector(
      Provider<SubscriptionRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SubscriptionViewModel> create(
      Provider<SubscriptionRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SubscriptionViewModel_MembersInjector(
        repositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SubscriptionViewModel instance) {
    // Each provider is asked once per injectMembers call. Calling this again on the same instance
    // replaces both fields with new provider values.
    injectRepository(instance, repositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectRepository(
      SubscriptionViewModel instance, SubscriptionRepository repository) {
    instance.repository = repository;
  }

  public static void injectUserRepository(
      SubscriptionViewModel instance, UserRepository userRepository) {
    // A package-visible field assignment. If null is passed, the field stays null and refreshUser
    // then throws NullPointerException when it calls getUser.
    instance.userRepository = userRepository;
  }
}
