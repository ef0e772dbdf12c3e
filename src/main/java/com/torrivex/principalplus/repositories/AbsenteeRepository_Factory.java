/*
 * Builds AbsenteeRepository from two Providers, taking a fresh Application and OkHttpClient from
 * them on each get() and passing both to the constructor through newInstance. create() and the
 * constructor only store the providers.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AbsenteeRepository_Factory implements Factory<AbsenteeRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<OkHttpClient> clientProvider;

  public AbsenteeRepository_Factory(Provider<Application> applicationProvider,
      Provider<OkHttpClient> clientProvider) {
    this.applicationProvider = applicationProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public AbsenteeRepository get() {
    return newInstance(applicationProvider.get(), clientProvider.get());
  }

  public static AbsenteeRepository_Factory create(Provider<Application> applicationProvider,
      Provider<OkHttpClient> clientProvider) {
    return new AbsenteeRepository_Factory(applicationProvider, clientProvider);
  }

  /**
   * Builds the repository directly from dependencies the caller already holds, without going
   * through providers.
   */
  public static AbsenteeRepository newInstance(Application application, OkHttpClient authClient) {
    return new AbsenteeRepository(application, authClient);
  }
}
