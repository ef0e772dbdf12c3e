/*
 * Builds StaffCommunicationViewModel objects for Dagger. get creates an instance with the empty
 * constructor, then sets userRepository and staffCommunicationRepository through the members
 * injector's static methods. Providers are captured at construction in the order user repository,
 * then staff repository, and create takes them in that same order.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.StaffCommunicationRepository;
import com.torrivex.principalplus.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for {@link StaffCommunicationViewModel}.
 */
public final class StaffCommunicationViewModel_Factory implements Factory<StaffCommunicationViewModel> {
  /**
   * Asked for a value on each get call, once per view model created.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<StaffCommunicationRepository> staffCommunicationRepositoryProvider;

  public StaffCommunicationViewModel_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StaffCommunicationRepository> staffCommunicationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.staffCommunicationRepositoryProvider = staffCommunicationRepositoryProvider;
  }

  @Override
  public StaffCommunicationViewModel get() {
    StaffCommunicationViewModel instance = newInstance();
    // The user repository is injected before the staff repository, the reverse of the view model's
    // field order. The two setters touch different fields, so their order does not change the
    // result.
    StaffCommunicationViewModel_MembersInjector.injectUserRepository(
        instance, userRepositoryProvider.get());
    StaffCommunicationViewModel_MembersInjector.injectStaffCommunicationRepository(
        instance, staffCommunicationRepositoryProvider.get());
    return instance;
  }

  public static StaffCommunicationViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StaffCommunicationRepository> staffCommunicationRepositoryProvider) {
    return new StaffCommunicationViewModel_Factory(
        userRepositoryProvider, staffCommunicationRepositoryProvider);
  }

  public static StaffCommunicationViewModel newInstance() {
    return new StaffCommunicationViewModel();
  }
}
