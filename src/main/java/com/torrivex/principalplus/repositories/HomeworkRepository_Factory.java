/*
 * Dagger factory for HomeworkRepository. get asks both providers for their current values on every
 * call and returns a new repository each time. create wraps the providers in a factory, and
 * newInstance calls the constructor directly with values the caller already holds.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeworkRepository_Factory implements Factory<HomeworkRepository> {
  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public HomeworkRepository_Factory(Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HomeworkRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static HomeworkRepository_Factory create(Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new HomeworkRepository_Factory(clientProvider, applicationProvider);
  }

  public static HomeworkRepository newInstance(okhttp3.OkHttpClient authClient,
      Application application) {
    return new HomeworkRepository(authClient, application);
  }
}
