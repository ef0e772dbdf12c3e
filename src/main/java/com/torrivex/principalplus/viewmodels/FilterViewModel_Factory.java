/*
 * Builds FilterViewModel objects for Dagger. get creates one with the no-argument constructor,
 * then fills its community, child and notice repository fields, in that order, through the members
 * injector's static setters. The repository fields stay null between newInstance and those
 * setters, so code that uses newInstance alone must inject them itself.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterViewModel_Factory implements Factory<FilterViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<NoticeRepository> noticeRepositoryProvider;

  public FilterViewModel_Factory(Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<NoticeRepository> noticeRepositoryProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.childRepositoryProvider = childRepositoryProvider;
    this.noticeRepositoryProvider = noticeRepositoryProvider;
  }

  @Override
  public FilterViewModel get() {
    // Each get() returns a new view model and asks each provider for a value once.
    FilterViewModel instance = newInstance();
    FilterViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    FilterViewModel_MembersInjector.injectChildRepository(instance, childRepositoryProvider.get());
    FilterViewModel_MembersInjector.injectNoticeRepository(instance, noticeRepositoryProvider.get());
    return instance;
  }

  public static FilterViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<NoticeRepository> noticeRepositoryProvider) {
    return new FilterViewModel_Factory(communityRepositoryProvider, childRepositoryProvider, noticeRepositoryProvider);
  }

  /**
   * Skips injection, so all repository fields are left null.
   */
  public static FilterViewModel newInstance() {
    return new FilterViewModel();
  }
}
