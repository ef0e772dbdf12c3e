/*
 * Builds ResourceRepository instances for Dagger. get pulls an OkHttpClient and an Application
 * from the providers and constructs a new repository on each call. create only wraps the two
 * providers, and newInstance constructs directly from values the caller already holds.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ResourceRepository_Factory implements Factory<ResourceRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public ResourceRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ResourceRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static ResourceRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new ResourceRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Makes the same constructor call as get, without going through providers.
   */
  public static ResourceRepository newInstance(OkHttpClient client, Application application) {
    return new ResourceRepository(client, application);
  }
}
