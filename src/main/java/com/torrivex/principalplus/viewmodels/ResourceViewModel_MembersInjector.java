/*
 * Writes the two repository dependencies into a ResourceViewModel's fields. injectMembers pulls
 * one value from each provider and hands it to the static setters. ResourceViewModel_Factory also
 * calls those setters directly after building the view model, so both paths set the same fields in
 * the same order, repository before communityRepository.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link ResourceViewModel}
 */
public final class ResourceViewModel_MembersInjector implements MembersInjector<ResourceViewModel> {
  private final Provider<ResourceRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ResourceViewModel_MembersInjector(
      Provider<ResourceRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public static MembersInjector<ResourceViewModel> create(
      Provider<ResourceRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ResourceViewModel_MembersInjector(repositoryProvider, communityRepositoryProvider);
  }

  @Override
  public void injectMembers(ResourceViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectCommunityRepository(instance, communityRepositoryProvider.get());
  }

  public static void injectRepository(
      ResourceViewModel instance, ResourceRepository repository) {
    // A direct assignment to a package-visible field with no null check, so this class has to stay
    // in the view model's package, and a null repository is stored as it is.
    instance.repository = repository;
  }

  public static void injectCommunityRepository(
      ResourceViewModel instance, CommunityRepository communityRepository) {
    instance.communityRepository = communityRepository;
  }
}
