/*
 * Fills the two package-private repository fields of an AddLearnerViewModel. injectMembers draws
 * one value from each provider, assigning the child repository first and the OTP repository
 * second. The static inject methods perform the same single assignments, and the factory calls
 * them directly, so both paths leave the fields in the same state.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.GeneralOTPRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddLearnerViewModel_MembersInjector implements MembersInjector<AddLearnerViewModel> {
  private final Provider<ChildRepository> repositoryProvider;

  private final Provider<GeneralOTPRepository> otpRepositoryProvider;

  public AddLearnerViewModel_MembersInjector(Provider<ChildRepository> repositoryProvider,
      Provider<GeneralOTPRepository> otpRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  public static MembersInjector<AddLearnerViewModel> create(
      Provider<ChildRepository> repositoryProvider,
      Provider<GeneralOTPRepository> otpRepositoryProvider) {
    return new AddLearnerViewModel_MembersInjector(repositoryProvider, otpRepositoryProvider);
  }

  @Override
  public void injectMembers(AddLearnerViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    // Swapping these two calls would change nothing, since they write separate fields and nothing
    // reads either field in between.
    injectOtpRepository(instance, otpRepositoryProvider.get());
  }

  public static void injectRepository(AddLearnerViewModel instance, ChildRepository repository) {
    // Works because the field is package-private and this class shares its package.
    instance.repository = repository;
  }

  public static void injectOtpRepository(AddLearnerViewModel instance,
      GeneralOTPRepository otpRepository) {
    // Replaces any OTP repository already assigned.
    instance.otpRepository = otpRepository;
  }
}
