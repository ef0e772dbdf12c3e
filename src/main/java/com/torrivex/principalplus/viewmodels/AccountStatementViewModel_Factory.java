/*
 * Builds AccountStatementViewModel instances for Dagger. get() calls the no-argument constructor,
 * then sets the statement repository and the community repository through
 * AccountStatementViewModel_MembersInjector, using the two providers held here.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountStatementViewModel_Factory implements Factory<AccountStatementViewModel> {
  private final Provider<AccountStatementRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public AccountStatementViewModel_Factory(
      Provider<AccountStatementRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  @Override
  public AccountStatementViewModel get() {
    // The fields are set only after construction, so neither repository is available in the
    // constructor. Each get() draws values from both providers; whether those are shared instances
    // depends on how the providers are scoped.
    AccountStatementViewModel instance = newInstance();
    AccountStatementViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    AccountStatementViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    return instance;
  }

  // Gives the same result as calling the constructor with these two providers.
  public static AccountStatementViewModel_Factory create(
      Provider<AccountStatementRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new AccountStatementViewModel_Factory(repositoryProvider, communityRepositoryProvider);
  }

  public static AccountStatementViewModel newInstance() {
    return new AccountStatementViewModel();
  }
}
