/*
 * Creates SponsorViewModel objects for Dagger by constructing one with the empty constructor and
 * then assigning its single CommunityRepository field from the stored provider.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for {@link SponsorViewModel}.
 */
public final class SponsorViewModel_Factory implements Factory<SponsorViewModel> {
  private final Provider<CommunityRepository> repositoryProvider;

  public SponsorViewModel_Factory(Provider<CommunityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SponsorViewModel get() {
    SponsorViewModel instance = newInstance();
    // Provider.get is called once per view model, so each get call may receive a different
    // repository unless the provider is scoped.
    SponsorViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static SponsorViewModel_Factory create(
      Provider<CommunityRepository> repositoryProvider) {
    return new SponsorViewModel_Factory(repositoryProvider);
  }

  public static SponsorViewModel newInstance() {
    return new SponsorViewModel();
  }
}
