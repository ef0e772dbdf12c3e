/*
 * Dagger factory for ListingRepository that asks its client and Application providers for values
 * on each get and passes them to newInstance, which builds a new repository. create builds a
 * factory from two providers.
 */
package com.torrivex.principalplus.repositories.listings;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ListingRepository_Factory implements Factory<ListingRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public ListingRepository_Factory(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ListingRepository get() {
    // Each get builds a separate repository, and each one reads IS_STAGING in its own constructor.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static ListingRepository_Factory create(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    return new ListingRepository_Factory(clientProvider, applicationProvider);
  }

  public static ListingRepository newInstance(OkHttpClient okHttpClient, Application application) {
    return new ListingRepository(okHttpClient, application);
  }
}
