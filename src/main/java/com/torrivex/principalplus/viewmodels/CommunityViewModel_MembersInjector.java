/*
 * Sets CommunityViewModel's repository field after construction. It does so either via
 * injectMembers with a fresh provider value or via the static method that the factory calls.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityViewModel_MembersInjector implements MembersInjector<CommunityViewModel> {
  private final Provider<CommunityRepository> repositoryProvider;

  public CommunityViewModel_MembersInjector(Provider<CommunityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CommunityViewModel> create(
      Provider<CommunityRepository> repositoryProvider) {
    return new CommunityViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CommunityViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(CommunityViewModel instance, CommunityRepository repository) {
    // Direct write that needs the field to stay package-private and this class to stay in the same
    // package.
    instance.repository = repository;
  }
}
