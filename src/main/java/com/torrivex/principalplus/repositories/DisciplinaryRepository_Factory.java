/*
 * Dagger factory for DisciplinaryRepository. Each get() pulls an OkHttpClient and an Application
 * from its providers and constructs a new repository, with no caching of its own.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DisciplinaryRepository_Factory implements Factory<DisciplinaryRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public DisciplinaryRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DisciplinaryRepository get() {
    // The providers are asked on every call, so each get() yields a separate repository with its
    // own Retrofit service.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static DisciplinaryRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new DisciplinaryRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Lets callers build the repository directly from already-resolved dependencies, bypassing the
   * providers.
   */
  public static DisciplinaryRepository newInstance(OkHttpClient client, Application application) {
    return new DisciplinaryRepository(client, application);
  }
}
