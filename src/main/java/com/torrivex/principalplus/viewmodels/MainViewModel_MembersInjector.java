/*
 * Fills the eight repository fields of a MainViewModel after it has been constructed, pulling each
 * repository from its own javax.inject Provider. The providers are handed in once through the
 * constructor or create and kept for the injector's lifetime. Each injectMembers call asks every
 * provider for a value and passes it to a matching static setter. Those setters can also be called
 * on their own, with no injector instance. The setters write the fields directly, so MainViewModel
 * must keep them non-private and in this package.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ArticleRepository;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.EventRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;
import com.torrivex.principalplus.repositories.ResourceRepository;
import com.torrivex.principalplus.repositories.TempGoogleRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  /**
   * Each Provider is asked for a value on every injectMembers call, so whether a MainViewModel
   * shares a repository with other objects is decided by that provider, not by this class.
   */
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<NoticeRepository> noticeRepositoryProvider;

  private final Provider<ArticleRepository> articleRepositoryProvider;

  private final Provider<TempGoogleRepository> tempGoogleRepositoryProvider;

  /**
   * Stores the providers only and calls none of them, so building the injector does not create any
   * repository.
   */
  public MainViewModel_MembersInjector(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<NoticeRepository> noticeRepositoryProvider,
      Provider<ArticleRepository> articleRepositoryProvider,
      Provider<TempGoogleRepository> tempGoogleRepositoryProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.childRepositoryProvider = childRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.noticeRepositoryProvider = noticeRepositoryProvider;
    this.articleRepositoryProvider = articleRepositoryProvider;
    this.tempGoogleRepositoryProvider = tempGoogleRepositoryProvider;
  }

  /**
   * Static entry point that does the same as the constructor, with the providers in the same
   * order; swapping two arguments of the same type would compile and wire the wrong repository.
   */
  public static MembersInjector<MainViewModel> create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<NoticeRepository> noticeRepositoryProvider,
      Provider<ArticleRepository> articleRepositoryProvider,
      Provider<TempGoogleRepository> tempGoogleRepositoryProvider) {
    return new MainViewModel_MembersInjector(communityRepositoryProvider, childRepositoryProvider, userRepositoryProvider, eventRepositoryProvider, resourceRepositoryProvider, noticeRepositoryProvider, articleRepositoryProvider, tempGoogleRepositoryProvider);
  }

  /**
   * Sets the fields one provider at a time in a fixed order. If a provider throws, the fields set
   * before it stay set and the ones after it stay unset.
   */
  @Override
  public void injectMembers(MainViewModel instance) {
    injectCommunityRepository(instance, communityRepositoryProvider.get());
    injectChildRepository(instance, childRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectEventRepository(instance, eventRepositoryProvider.get());
    injectResourceRepository(instance, resourceRepositoryProvider.get());
    injectNoticeRepository(instance, noticeRepositoryProvider.get());
    injectArticleRepository(instance, articleRepositoryProvider.get());
    injectTempGoogleRepository(instance, tempGoogleRepositoryProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the field null. The other
   * seven setters below follow the same pattern.
   */
  public static void injectCommunityRepository(MainViewModel instance,
      CommunityRepository communityRepository) {
    instance.communityRepository = communityRepository;
  }

  public static void injectChildRepository(MainViewModel instance,
      ChildRepository childRepository) {
    instance.childRepository = childRepository;
  }

  public static void injectUserRepository(MainViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectEventRepository(MainViewModel instance,
      EventRepository eventRepository) {
    instance.eventRepository = eventRepository;
  }

  public static void injectResourceRepository(MainViewModel instance,
      ResourceRepository resourceRepository) {
    instance.resourceRepository = resourceRepository;
  }

  public static void injectNoticeRepository(MainViewModel instance,
      NoticeRepository noticeRepository) {
    instance.noticeRepository = noticeRepository;
  }

  public static void injectArticleRepository(MainViewModel instance,
      ArticleRepository articleRepository) {
    instance.articleRepository = articleRepository;
  }

  public static void injectTempGoogleRepository(MainViewModel instance,
      TempGoogleRepository tempGoogleRepository) {
    instance.tempGoogleRepository = tempGoogleRepository;
  }
}
