/*
 * Builds EventViewModel instances for Dagger. Each get call constructs one with the no-argument
 * constructor and then sets both repository fields through the members injector, asking each
 * provider anew.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.EventRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventViewModel_Factory implements Factory<EventViewModel> {
  private final Provider<EventRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public EventViewModel_Factory(Provider<EventRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  @Override
  public EventViewModel get() {
    EventViewModel instance = newInstance();
    // Injection happens after construction, so the constructor cannot see either repository.
    EventViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    EventViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static EventViewModel_Factory create(Provider<EventRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new EventViewModel_Factory(repositoryProvider, communityRepositoryProvider);
  }

  public static EventViewModel newInstance() {
    return new EventViewModel();
  }
}
