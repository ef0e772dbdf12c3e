/*
 * Creates an OTPViewModel with the no-argument constructor, then injects its single repository
 * field using a value from the stored provider.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.LoginOTPRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OTPViewModel_Factory implements Factory<OTPViewModel> {
  private final Provider<LoginOTPRepository> repositoryProvider;

  public OTPViewModel_Factory(Provider<LoginOTPRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call builds a new view model and asks the provider for the repository again.
   */
  @Override
  public OTPViewModel get() {
    OTPViewModel instance = newInstance();
    OTPViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static OTPViewModel_Factory create(Provider<LoginOTPRepository> repositoryProvider) {
    return new OTPViewModel_Factory(repositoryProvider);
  }

  public static OTPViewModel newInstance() {
    return new OTPViewModel();
  }
}
