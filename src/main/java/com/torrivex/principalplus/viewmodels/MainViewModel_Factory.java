/*
 * Builds MainViewModel for dependency injection by calling its empty constructor and then
 * assigning all eight repository fields through MainViewModel_MembersInjector. The eight Providers
 * are captured once when the factory is built, and each get() call asks every one of them for a
 * value. Whether repositories are shared between view models therefore depends on how those
 * providers are scoped. create() and the constructor take the providers in the same fixed order.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * There is one provider per injected field of MainViewModel, and none is read until get() runs.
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
   * Stores the providers without calling them, so building the factory does not create any
   * repository.
   */
  public MainViewModel_Factory(Provider<CommunityRepository> communityRepositoryProvider,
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

  @Override
  public MainViewModel get() {
    // The instance is fully constructed before any repository is set, so MainViewModel must not
    // use its repositories from the constructor. Each inject call below writes one field directly
    // and stores whatever the provider returns.
    MainViewModel instance = newInstance();
    MainViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    MainViewModel_MembersInjector.injectChildRepository(instance, childRepositoryProvider.get());
    MainViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    MainViewModel_MembersInjector.injectEventRepository(instance, eventRepositoryProvider.get());
    MainViewModel_MembersInjector.injectResourceRepository(instance, resourceRepositoryProvider.get());
    MainViewModel_MembersInjector.injectNoticeRepository(instance, noticeRepositoryProvider.get());
    MainViewModel_MembersInjector.injectArticleRepository(instance, articleRepositoryProvider.get());
    MainViewModel_MembersInjector.injectTempGoogleRepository(instance, tempGoogleRepositoryProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static MainViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<NoticeRepository> noticeRepositoryProvider,
      Provider<ArticleRepository> articleRepositoryProvider,
      Provider<TempGoogleRepository> tempGoogleRepositoryProvider) {
    return new MainViewModel_Factory(communityRepositoryProvider, childRepositoryProvider, userRepositoryProvider, eventRepositoryProvider, resourceRepositoryProvider, noticeRepositoryProvider, articleRepositoryProvider, tempGoogleRepositoryProvider);
  }

  /**
   * Creates a bare MainViewModel with every repository field still unset. Callers using this
   * directly must inject the fields themselves before any refresh or pass-through call.
   */
  public static MainViewModel newInstance() {
    return new MainViewModel();
  }
}
