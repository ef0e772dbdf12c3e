/*
 * Dagger factory that builds a ChildRepository from an OkHttpClient provider and an Application
 * provider. get resolves both providers and passes them to the constructor through newInstance, so
 * each call returns a new repository. The static create and newInstance give the same construction
 * without the caller creating a factory instance.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChildRepository_Factory implements Factory<ChildRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public ChildRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChildRepository get() {
    // Both providers are queried on every get, so each repository gets whatever they return at
    // that moment.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static ChildRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new ChildRepository_Factory(clientProvider, applicationProvider);
  }

  public static ChildRepository newInstance(OkHttpClient client, Application application) {
    return new ChildRepository(client, application);
  }
}
