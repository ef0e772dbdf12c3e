/*
 * Creates CommunityViewModel instances for Dagger. Each get call builds one with the no-argument
 * constructor and then sets its repository field from a fresh provider value.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityViewModel_Factory implements Factory<CommunityViewModel> {
  private final Provider<CommunityRepository> repositoryProvider;

  public CommunityViewModel_Factory(Provider<CommunityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommunityViewModel get() {
    CommunityViewModel instance = newInstance();
    // The field is set after construction, so the constructor cannot use the repository.
    CommunityViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static CommunityViewModel_Factory create(
      Provider<CommunityRepository> repositoryProvider) {
    return new CommunityViewModel_Factory(repositoryProvider);
  }

  public static CommunityViewModel newInstance() {
    return new CommunityViewModel();
  }
}
