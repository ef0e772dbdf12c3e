/*
 * Dagger factory that creates a new CategoryRepository on each get, taking the OkHttp client and
 * Application from their providers. newInstance is the direct constructor path, and create wraps
 * two providers in a factory.
 */
package com.torrivex.principalplus.repositories.listings;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CategoryRepository_Factory implements Factory<CategoryRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public CategoryRepository_Factory(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CategoryRepository get() {
    // Providers are queried on every call, so a provider that returns new objects gives each
    // repository its own.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static CategoryRepository_Factory create(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    return new CategoryRepository_Factory(clientProvider, applicationProvider);
  }

  public static CategoryRepository newInstance(
      OkHttpClient okHttpClient, Application application) {
    return new CategoryRepository(okHttpClient, application);
  }
}
