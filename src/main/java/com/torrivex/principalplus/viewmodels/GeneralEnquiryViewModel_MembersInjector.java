/*
 * Sets the community, child and enquiry repository fields of a GeneralEnquiryViewModel that is
 * already constructed. injectMembers asks each stored provider for one value per call and passes
 * it to the matching static setter, in the same order the factory's get uses. The factory calls
 * these same public static setters without building an injector.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.GeneralEnquiryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralEnquiryViewModel_MembersInjector implements MembersInjector<GeneralEnquiryViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<GeneralEnquiryRepository> repositoryProvider;

  public GeneralEnquiryViewModel_MembersInjector(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<GeneralEnquiryRepository> repositoryProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.childRepositoryProvider = childRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<GeneralEnquiryViewModel> create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<GeneralEnquiryRepository> repositoryProvider) {
    return new GeneralEnquiryViewModel_MembersInjector(communityRepositoryProvider, childRepositoryProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(GeneralEnquiryViewModel instance) {
    // Nothing checks for null, so a provider that returns null leaves that field null for the view
    // model's later calls.
    injectCommunityRepository(instance, communityRepositoryProvider.get());
    injectChildRepository(instance, childRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * This is a plain package-level field write, so the view model's fields must stay non-private
   * for it to compile.
   */
  public static void injectCommunityRepository(GeneralEnquiryViewModel instance,
      CommunityRepository communityRepository) {
    instance.communityRepository = communityRepository;
  }

  public static void injectChildRepository(GeneralEnquiryViewModel instance,
      ChildRepository childRepository) {
    instance.childRepository = childRepository;
  }

  /**
   * Writes the field named repository, which is the enquiry repository that sendEnquiry uses.
   */
  public static void injectRepository(GeneralEnquiryViewModel instance,
      GeneralEnquiryRepository repository) {
    instance.repository = repository;
  }
}
