/*
 * Sets the two repository fields of an existing ChannelViewModel. This happens either through
 * injectMembers, which pulls a fresh value from each provider, or through the static inject
 * methods that the factory calls directly.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChannelRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelViewModel_MembersInjector implements MembersInjector<ChannelViewModel> {
  private final Provider<ChannelRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ChannelViewModel_MembersInjector(Provider<ChannelRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public static MembersInjector<ChannelViewModel> create(
      Provider<ChannelRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ChannelViewModel_MembersInjector(repositoryProvider, communityRepositoryProvider);
  }

  @Override
  public void injectMembers(ChannelViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectCommunityRepository(instance, communityRepositoryProvider.get());
  }

  public static void injectRepository(ChannelViewModel instance, ChannelRepository repository) {
    // Direct field write, possible only because the field is package-private and this class shares
    // its package; a private field would not compile here.
    instance.repository = repository;
  }

  public static void injectCommunityRepository(ChannelViewModel instance,
      CommunityRepository communityRepository) {
    // Same direct write for the community repository field, under the same package-access
    // requirement.
    instance.communityRepository = communityRepository;
  }
}
