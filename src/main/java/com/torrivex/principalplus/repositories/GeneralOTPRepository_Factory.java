/*
 * Dagger factory that builds a new GeneralOTPRepository on each get() from its client and
 * application providers.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GeneralOTPRepository_Factory implements Factory<GeneralOTPRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public GeneralOTPRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GeneralOTPRepository get() {
    // The providers are asked each time, so every call yields a separate repository.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static GeneralOTPRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new GeneralOTPRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Constructs the repository from dependencies supplied directly by the caller.
   */
  public static GeneralOTPRepository newInstance(OkHttpClient client, Application application) {
    return new GeneralOTPRepository(client, application);
  }
}
