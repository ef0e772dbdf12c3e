/*
 * Builds StaffCommunicationRepository instances for Dagger. get pulls an OkHttpClient and an
 * Application from the providers and constructs a new repository on every call. create only stores
 * the providers, and newInstance calls the constructor directly with values the caller already
 * has.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class StaffCommunicationRepository_Factory implements Factory<StaffCommunicationRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public StaffCommunicationRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StaffCommunicationRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static StaffCommunicationRepository_Factory create(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    return new StaffCommunicationRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Bypasses the providers, so the caller supplies the client and application itself.
   */
  public static StaffCommunicationRepository newInstance(OkHttpClient client,
      Application application) {
    return new StaffCommunicationRepository(client, application);
  }
}
