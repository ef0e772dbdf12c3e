/*
 * Sets the single LoginOTPRepository field of an OTPViewModel from a provider, either as a
 * MembersInjector or through the static setter used by OTPViewModel_Factory.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.LoginOTPRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OTPViewModel_MembersInjector implements MembersInjector<OTPViewModel> {
  private final Provider<LoginOTPRepository> repositoryProvider;

  public OTPViewModel_MembersInjector(Provider<LoginOTPRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<OTPViewModel> create(
      Provider<LoginOTPRepository> repositoryProvider) {
    return new OTPViewModel_MembersInjector(repositoryProvider);
  }

  /**
   * Calls the provider once for each injected instance.
   */
  @Override
  public void injectMembers(OTPViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Assigns the field directly with no null check.
   */
  public static void injectRepository(OTPViewModel instance, LoginOTPRepository repository) {
    instance.repository = repository;
  }
}
