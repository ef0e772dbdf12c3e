/*
 * Builds ResultRepository instances for Dagger. get takes an OkHttpClient and an Application from
 * the two providers and constructs a new repository each time. create only wraps the providers,
 * while newInstance constructs from values the caller already holds.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ResultRepository_Factory implements Factory<ResultRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public ResultRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ResultRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static ResultRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new ResultRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Same constructor call as get, for callers that already hold both arguments.
   */
  public static ResultRepository newInstance(OkHttpClient client, Application application) {
    return new ResultRepository(client, application);
  }
}
