/*
 * Creates GeneralEnquiryViewModel objects for Dagger. get calls the no-argument constructor, then
 * sets the community, child and enquiry repository fields through
 * GeneralEnquiryViewModel_MembersInjector's static setters. create and the constructor take the
 * three providers in that same order, and none is asked for a value until get runs.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.GeneralEnquiryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeneralEnquiryViewModel_Factory implements Factory<GeneralEnquiryViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<GeneralEnquiryRepository> repositoryProvider;

  public GeneralEnquiryViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<GeneralEnquiryRepository> repositoryProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.childRepositoryProvider = childRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GeneralEnquiryViewModel get() {
    // Makes a new view model per call and asks each provider once, so whether view models share
    // repositories depends on provider scope.
    GeneralEnquiryViewModel instance = newInstance();
    GeneralEnquiryViewModel_MembersInjector.injectCommunityRepository(instance, communityRepositoryProvider.get());
    GeneralEnquiryViewModel_MembersInjector.injectChildRepository(instance, childRepositoryProvider.get());
    GeneralEnquiryViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static GeneralEnquiryViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<GeneralEnquiryRepository> repositoryProvider) {
    return new GeneralEnquiryViewModel_Factory(communityRepositoryProvider, childRepositoryProvider, repositoryProvider);
  }

  /**
   * Leaves all three repository fields null, and only get fills them.
   */
  public static GeneralEnquiryViewModel newInstance() {
    return new GeneralEnquiryViewModel();
  }
}
