/*
 * Fills the two package-private repository fields of an AccountStatementViewModel. injectMembers
 * draws one value from each provider and assigns the statement repository before the community
 * repository. The static inject methods make the same single assignments, and the factory calls
 * them directly, so both construction paths set the fields identically.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountStatementViewModel_MembersInjector implements MembersInjector<AccountStatementViewModel> {
  private final Provider<AccountStatementRepository> repositoryProvider;

  private final Provider<CommunityRepository> communityRepositoryProvider;

  public AccountStatementViewModel_MembersInjector(
      Provider<AccountStatementRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public static MembersInjector<AccountStatementViewModel> create(
      Provider<AccountStatementRepository> repositoryProvider,
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new AccountStatementViewModel_MembersInjector(repositoryProvider, communityRepositoryProvider);
  }

  @Override
  public void injectMembers(AccountStatementViewModel instance) {
    // The order of these two calls has no effect on the result, because the assignments touch
    // separate fields and nothing reads the fields in between.
    injectRepository(instance, repositoryProvider.get());
    injectCommunityRepository(instance, communityRepositoryProvider.get());
  }

  public static void injectRepository(AccountStatementViewModel instance,
      AccountStatementRepository repository) {
    // Possible only because the field is package-private and this class shares its package.
    instance.repository = repository;
  }

  public static void injectCommunityRepository(AccountStatementViewModel instance,
      CommunityRepository communityRepository) {
    // Overwrites any value already present, so a second call replaces the first repository.
    instance.communityRepository = communityRepository;
  }
}
