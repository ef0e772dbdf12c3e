/*
 * Builds AddLearnerViewModel instances for Dagger. get() calls the no-argument constructor, then
 * sets the child repository and the OTP repository through AddLearnerViewModel_MembersInjector,
 * using one value from each provider.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.GeneralOTPRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddLearnerViewModel_Factory implements Factory<AddLearnerViewModel> {
  private final Provider<ChildRepository> repositoryProvider;

  private final Provider<GeneralOTPRepository> otpRepositoryProvider;

  public AddLearnerViewModel_Factory(Provider<ChildRepository> repositoryProvider,
      Provider<GeneralOTPRepository> otpRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public AddLearnerViewModel get() {
    // The fields are assigned after construction, so neither repository exists while the
    // constructor runs. Each get() asks both providers again, and provider scope decides whether
    // the instances are shared.
    AddLearnerViewModel instance = newInstance();
    AddLearnerViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    AddLearnerViewModel_MembersInjector.injectOtpRepository(instance, otpRepositoryProvider.get());
    return instance;
  }

  // Gives the same result as the public constructor with these providers.
  public static AddLearnerViewModel_Factory create(Provider<ChildRepository> repositoryProvider,
      Provider<GeneralOTPRepository> otpRepositoryProvider) {
    return new AddLearnerViewModel_Factory(repositoryProvider, otpRepositoryProvider);
  }

  public static AddLearnerViewModel newInstance() {
    return new AddLearnerViewModel();
  }
}
