/*
 * Fills the two repository fields of an EventViewModel that already exists, using Dagger
 * providers. injectMembers asks each provider for one value per call, the event repository first
 * and then the community repository. It passes each value to a public static setter, and other
 * code can also call those setters directly.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.EventRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventViewModel_MembersInjector implements MembersInjector<EventViewModel> {
  private final Provider<EventRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public EventViewModel_MembersInjector(Provider<EventRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public static MembersInjector<EventViewModel> create(
      Provider<EventRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new EventViewModel_MembersInjector(repositoryProvider, communityRepositoryProvider);
  }

  @Override
  public void injectMembers(EventViewModel instance) {
    // Each call takes a fresh get() from the providers, so whether two view models share a
    // repository depends on how the providers are scoped.
    injectRepository(instance, repositoryProvider.get());
    injectCommunityRepository(instance, communityRepositoryProvider.get());
  }

  /**
   * This is a plain field write, so the view model's field must stay non-private and in this
   * package for it to compile.
   */
  public static void injectRepository(EventViewModel instance, EventRepository repository) {
    instance.repository = repository;
  }

  public static void injectCommunityRepository(EventViewModel instance,
      CommunityRepository communityRepository) {
    instance.communityRepository = communityRepository;
  }
}
