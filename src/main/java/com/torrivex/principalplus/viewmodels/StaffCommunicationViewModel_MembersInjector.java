/*
 * Sets the two repository fields of StaffCommunicationViewModel. injectMembers draws one value
 * from each provider, user repository first, and passes them to the static setters.
 * StaffCommunicationViewModel_Factory also calls those setters after constructing an instance, so
 * both injection paths write the same fields.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.StaffCommunicationRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link StaffCommunicationViewModel}
 */
public final class StaffCommunicationViewModel_MembersInjector implements MembersInjector<StaffCommunicationViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<StaffCommunicationRepository> staffCommunicationRepositoryProvider;

  public StaffCommunicationViewModel_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StaffCommunicationRepository> staffCommunicationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.staffCommunicationRepositoryProvider = staffCommunicationRepositoryProvider;
  }

  /**
   * A static entry point with the same parameter order as the constructor. It returns the general
   * MembersInjector type, so callers depend only on injectMembers.
   */
  public static MembersInjector<StaffCommunicationViewModel> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StaffCommunicationRepository> staffCommunicationRepositoryProvider) {
    return new StaffCommunicationViewModel_MembersInjector(
        userRepositoryProvider, staffCommunicationRepositoryProvider);
  }

  @Override
  public void injectMembers(StaffCommunicationViewModel instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectStaffCommunicationRepository(instance, staffCommunicationRepositoryProvider.get());
  }

  public static void injectUserRepository(
      StaffCommunicationViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectStaffCommunicationRepository(
      StaffCommunicationViewModel instance,
      StaffCommunicationRepository staffCommunicationRepository) {
    // A plain assignment to the package-visible field with no null check, so this class and the
    // view model must share a package.
    instance.staffCommunicationRepository = staffCommunicationRepository;
  }
}
