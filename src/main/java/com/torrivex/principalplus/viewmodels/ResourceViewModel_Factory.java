/*
 * Builds ResourceViewModel objects for Dagger. get constructs an empty instance through
 * newInstance, then fills its two repository fields through the members injector's static setters.
 * Each setter receives a value drawn from a provider stored at construction. Each get call asks
 * the providers again, so whether view models share repositories depends on how those providers
 * are scoped.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.ResourceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for {@link ResourceViewModel}.
 */
public final class ResourceViewModel_Factory implements Factory<ResourceViewModel> {
  private final Provider<ResourceRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ResourceViewModel_Factory(
      Provider<ResourceRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  @Override
  public ResourceViewModel get() {
    // The no-argument constructor takes no dependencies, so both repository fields stay null until
    // the two inject calls below run; nothing should use the instance before they finish.
    ResourceViewModel instance = newInstance();
    ResourceViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    ResourceViewModel_MembersInjector.injectCommunityRepository(
        instance, communityRepositoryProvider.get());
    return instance;
  }

  public static ResourceViewModel_Factory create(
      Provider<ResourceRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ResourceViewModel_Factory(repositoryProvider, communityRepositoryProvider);
  }

  public static ResourceViewModel newInstance() {
    return new ResourceViewModel();
  }
}
