/*
 * Builds UserRepository for dependency injection from an OkHttpClient provider and an Application
 * provider. get resolves both providers on each call and passes them to newInstance; create builds
 * the factory itself.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public UserRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserRepository get() {
    // Each call constructs a new repository, because this factory holds no cached instance.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static UserRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new UserRepository_Factory(clientProvider, applicationProvider);
  }

  public static UserRepository newInstance(OkHttpClient client, Application application) {
    return new UserRepository(client, application);
  }
}
