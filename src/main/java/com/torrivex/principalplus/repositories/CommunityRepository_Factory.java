/*
 * Supplies CommunityRepository to Dagger from an OkHttpClient provider and an Application
 * provider. get resolves both providers and calls the constructor on every call, so each call
 * yields a new repository.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CommunityRepository_Factory implements Factory<CommunityRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public CommunityRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CommunityRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static CommunityRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new CommunityRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Passes its arguments straight to the injected constructor, without going through any provider.
   */
  public static CommunityRepository newInstance(OkHttpClient httpClient, Application app) {
    return new CommunityRepository(httpClient, app);
  }
}
