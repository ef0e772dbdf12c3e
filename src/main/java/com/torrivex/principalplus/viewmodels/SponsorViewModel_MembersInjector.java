/*
 * Fills the one injected field of SponsorViewModel. injectMembers asks the provider for a
 * CommunityRepository and passes it to the static injectRepository, which the factory also uses
 * directly.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link SponsorViewModel}
 */
public final class SponsorViewModel_MembersInjector implements MembersInjector<SponsorViewModel> {
  private final Provider<CommunityRepository> repositoryProvider;

  public SponsorViewModel_MembersInjector(Provider<CommunityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SponsorViewModel> create(
      Provider<CommunityRepository> repositoryProvider) {
    return new SponsorViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SponsorViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(
      SponsorViewModel instance, CommunityRepository repository) {
    // Overwrites any earlier value, so injecting twice leaves the second repository in place. The
    // field has to stay package-visible for this assignment to compile.
    instance.repository = repository;
  }
}
