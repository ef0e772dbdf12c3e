/*
 * Sets the two repository fields of a NoticeViewModel from providers. It can run as a
 * MembersInjector, or its static setters can be called directly, as NoticeViewModel_Factory does.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeViewModel_MembersInjector implements MembersInjector<NoticeViewModel> {
  private final Provider<NoticeRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public NoticeViewModel_MembersInjector(Provider<NoticeRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public static MembersInjector<NoticeViewModel> create(
      Provider<NoticeRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new NoticeViewModel_MembersInjector(repositoryProvider, communityRepositoryProvider);
  }

  /**
   * Asks each provider for a value and assigns it, notice repository first and then community
   * repository.
   */
  @Override
  public void injectMembers(NoticeViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectCommunityRepository(instance, communityRepositoryProvider.get());
  }

  /**
   * Direct field writes with no null check; they rely on the fields being package-visible in
   * NoticeViewModel.
   */
  public static void injectRepository(NoticeViewModel instance, NoticeRepository repository) {
    instance.repository = repository;
  }

  public static void injectCommunityRepository(NoticeViewModel instance,
      CommunityRepository communityRepository) {
    instance.communityRepository = communityRepository;
  }
}
