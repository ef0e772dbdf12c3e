/*
 * Fills the three repository fields of a FilterViewModel that already exists. injectMembers takes
 * one value from each provider per call, in the order community, child, notice, and passes each to
 * a static setter. FilterViewModel_Factory calls the same setters directly after construction, so
 * both ways of injecting write the fields the same way.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterViewModel_MembersInjector implements MembersInjector<FilterViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<NoticeRepository> noticeRepositoryProvider;

  public FilterViewModel_MembersInjector(Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<NoticeRepository> noticeRepositoryProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.childRepositoryProvider = childRepositoryProvider;
    this.noticeRepositoryProvider = noticeRepositoryProvider;
  }

  public static MembersInjector<FilterViewModel> create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<NoticeRepository> noticeRepositoryProvider) {
    return new FilterViewModel_MembersInjector(communityRepositoryProvider, childRepositoryProvider, noticeRepositoryProvider);
  }

  @Override
  public void injectMembers(FilterViewModel instance) {
    // The providers are called anew on each injection, so repeated calls can replace the fields
    // with different instances, depending on scope.
    injectCommunityRepository(instance, communityRepositoryProvider.get());
    injectChildRepository(instance, childRepositoryProvider.get());
    injectNoticeRepository(instance, noticeRepositoryProvider.get());
  }

  /**
   * These setters write package-private fields directly, so renaming a field or making it private
   * breaks them.
   */
  public static void injectCommunityRepository(FilterViewModel instance,
      CommunityRepository communityRepository) {
    instance.communityRepository = communityRepository;
  }

  public static void injectChildRepository(FilterViewModel instance,
      ChildRepository childRepository) {
    instance.childRepository = childRepository;
  }

  public static void injectNoticeRepository(FilterViewModel instance,
      NoticeRepository noticeRepository) {
    instance.noticeRepository = noticeRepository;
  }
}
