/*
 * Builds ArticleViewModel instances for Dagger. get() calls the no-argument constructor, then sets
 * the article repository and the community repository through ArticleViewModel_MembersInjector,
 * taking one value from each provider.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ArticleRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArticleViewModel_Factory implements Factory<ArticleViewModel> {
  private final Provider<ArticleRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ArticleViewModel_Factory(Provider<ArticleRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  @Override
  public ArticleViewModel get() {
    // Injection happens after construction, so neither repository can be used in the constructor.
    // Each get() asks both providers again, and their scope decides whether the instances are
    // shared.
    ArticleViewModel instance = newInstance();
    ArticleViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    ArticleViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    return instance;
  }

  // Gives the same result as the public constructor with these two providers.
  public static ArticleViewModel_Factory create(Provider<ArticleRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ArticleViewModel_Factory(repositoryProvider, communityRepositoryProvider);
  }

  public static ArticleViewModel newInstance() {
    return new ArticleViewModel();
  }
}
