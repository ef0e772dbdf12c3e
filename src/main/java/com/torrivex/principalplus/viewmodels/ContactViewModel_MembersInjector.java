/*
 * Sets the two repository fields of an existing ContactViewModel. This happens either through
 * injectMembers, which pulls a fresh value from each provider, or through the static inject
 * methods that the factory calls directly.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.ContactRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactViewModel_MembersInjector implements MembersInjector<ContactViewModel> {
  private final Provider<ContactRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ContactViewModel_MembersInjector(Provider<ContactRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public static MembersInjector<ContactViewModel> create(
      Provider<ContactRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ContactViewModel_MembersInjector(repositoryProvider, communityRepositoryProvider);
  }

  @Override
  public void injectMembers(ContactViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectCommunityRepository(instance, communityRepositoryProvider.get());
  }

  public static void injectRepository(ContactViewModel instance, ContactRepository repository) {
    // Direct field write, possible only because the field is package-private and this class shares
    // its package; a private field would not compile here.
    instance.repository = repository;
  }

  public static void injectCommunityRepository(ContactViewModel instance,
      CommunityRepository communityRepository) {
    // Same direct write for the community repository field, under the same package-access
    // requirement.
    instance.communityRepository = communityRepository;
  }
}
