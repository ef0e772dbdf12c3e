/*
 * Builds ChannelViewModel instances for Dagger. Each get call constructs one with the no-argument
 * constructor and then sets both repository fields through the members injector, asking each
 * provider anew.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChannelRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelViewModel_Factory implements Factory<ChannelViewModel> {
  private final Provider<ChannelRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ChannelViewModel_Factory(Provider<ChannelRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  @Override
  public ChannelViewModel get() {
    // Injection happens after construction, so the constructor cannot see either repository.
    ChannelViewModel instance = newInstance();
    ChannelViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    ChannelViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static ChannelViewModel_Factory create(Provider<ChannelRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ChannelViewModel_Factory(repositoryProvider, communityRepositoryProvider);
  }

  public static ChannelViewModel newInstance() {
    return new ChannelViewModel();
  }
}
