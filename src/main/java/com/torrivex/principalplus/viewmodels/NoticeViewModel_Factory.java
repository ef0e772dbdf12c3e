/*
 * Builds a NoticeViewModel for Dagger. get() creates it with the no-argument constructor and then
 * fills its two repository fields through the static setters of NoticeViewModel_MembersInjector.
 * The two providers are held from construction and asked for fresh values on each get().
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticeViewModel_Factory implements Factory<NoticeViewModel> {
  private final Provider<NoticeRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public NoticeViewModel_Factory(Provider<NoticeRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  /**
   * Creates the object first and injects afterwards, because NoticeViewModel takes nothing in its
   * constructor and gets its repositories by field injection. The notice repository is set before
   * the community repository.
   */
  @Override
  public NoticeViewModel get() {
    NoticeViewModel instance = newInstance();
    NoticeViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    NoticeViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    return instance;
  }

  public static NoticeViewModel_Factory create(
      Provider<NoticeRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new NoticeViewModel_Factory(repositoryProvider, communityRepositoryProvider);
  }

  public static NoticeViewModel newInstance() {
    return new NoticeViewModel();
  }
}
