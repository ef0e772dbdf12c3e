/*
 * Produces SubscriptionViewModel objects for Dagger. get builds an instance with the empty
 * constructor, then assigns repository and userRepository through
 * SubscriptionViewModel_MembersInjector's static setters, using one fresh value from each stored
 * provider.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.SubscriptionRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for {@link SubscriptionViewModel}.
 */
public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<SubscriptionRepository> repositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Keeps only the providers; no repository is requested until get runs.
   */
  public SubscriptionViewModel_Factory(
      Provider<SubscriptionRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // The view model has no constructor parameters, so its repositories are null until both inject
    // calls below finish; nothing should call its methods between these lines.
    SubscriptionViewModel instance = newInstance();
    SubscriptionViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    SubscriptionViewModel_MembersInjector.injectUserRepository(
        instance, userRepositoryProvider.get());
    return instance;
  }

  public static SubscriptionViewModel_Factory create(
      Provider<SubscriptionRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SubscriptionViewModel_Factory(repositoryProvider, userRepositoryProvider);
  }

  public static SubscriptionViewModel newInstance() {
    return new SubscriptionViewModel();
  }
}
