/*
 * Builds ContactViewModel instances for Dagger. Each get call constructs one with the no-argument
 * constructor and then sets both repository fields through the members injector, asking each
 * provider anew.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.ContactRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactViewModel_Factory implements Factory<ContactViewModel> {
  private final Provider<ContactRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ContactViewModel_Factory(Provider<ContactRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  @Override
  public ContactViewModel get() {
    ContactViewModel instance = newInstance();
    // Injection happens after construction, so the constructor cannot see either repository.
    ContactViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    ContactViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static ContactViewModel_Factory create(
      Provider<ContactRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ContactViewModel_Factory(repositoryProvider, communityRepositoryProvider);
  }

  public static ContactViewModel newInstance() {
    return new ContactViewModel();
  }
}
