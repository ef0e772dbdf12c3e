/*
 * Fills the two package-private repository fields of an ArticleViewModel. injectMembers draws one
 * value from each provider, assigning the article repository before the community repository. The
 * static inject methods do the same single assignments, and the factory calls them directly, so
 * both construction paths set the fields in the same way.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ArticleRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArticleViewModel_MembersInjector implements MembersInjector<ArticleViewModel> {
  private final Provider<ArticleRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public ArticleViewModel_MembersInjector(Provider<ArticleRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public static MembersInjector<ArticleViewModel> create(
      Provider<ArticleRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ArticleViewModel_MembersInjector(repositoryProvider, communityRepositoryProvider);
  }

  @Override
  public void injectMembers(ArticleViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    // The order relative to the previous line has no effect, because the two calls write separate
    // fields and nothing reads them in between.
    injectCommunityRepository(instance, communityRepositoryProvider.get());
  }

  public static void injectRepository(ArticleViewModel instance, ArticleRepository repository) {
    // Works because the field is package-private and this class shares its package.
    instance.repository = repository;
  }

  public static void injectCommunityRepository(ArticleViewModel instance,
      CommunityRepository communityRepository) {
    // Overwrites any community repository already present.
    instance.communityRepository = communityRepository;
  }
}
