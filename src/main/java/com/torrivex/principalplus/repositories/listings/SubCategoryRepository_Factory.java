/*
 * Dagger factory producing a new SubCategoryRepository per get, fetching the OkHttp client and
 * Application from their providers in constructor order and passing them to newInstance. The
 * static create makes a factory from two providers, and newInstance can build a repository from
 * plain values without providers.
 */
package com.torrivex.principalplus.repositories.listings;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SubCategoryRepository_Factory implements Factory<SubCategoryRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public SubCategoryRepository_Factory(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SubCategoryRepository get() {
    // Providers are queried again on each call; nothing is cached in this factory.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static SubCategoryRepository_Factory create(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    return new SubCategoryRepository_Factory(clientProvider, applicationProvider);
  }

  public static SubCategoryRepository newInstance(
      OkHttpClient okHttpClient, Application application) {
    return new SubCategoryRepository(okHttpClient, application);
  }
}
