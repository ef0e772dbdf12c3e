/*
 * Dagger factory that builds a new GeneralEnquiryRepository on each get() from its client and
 * application providers.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GeneralEnquiryRepository_Factory implements Factory<GeneralEnquiryRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public GeneralEnquiryRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GeneralEnquiryRepository get() {
    // No caching: each call constructs a fresh repository and Retrofit service.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static GeneralEnquiryRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new GeneralEnquiryRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Allows construction with dependencies the caller already holds.
   */
  public static GeneralEnquiryRepository newInstance(OkHttpClient client, Application application) {
    return new GeneralEnquiryRepository(client, application);
  }
}
