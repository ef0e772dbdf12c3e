/*
 * Dagger factory for TempGoogleRepository. get() pulls a client and an Application from the
 * providers on every call and hands them to newInstance, which constructs a fresh repository each
 * time. create builds the factory from the two providers.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TempGoogleRepository_Factory implements Factory<TempGoogleRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public TempGoogleRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TempGoogleRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static TempGoogleRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new TempGoogleRepository_Factory(clientProvider, applicationProvider);
  }

  public static TempGoogleRepository newInstance(OkHttpClient client, Application application) {
    return new TempGoogleRepository(client, application);
  }
}
