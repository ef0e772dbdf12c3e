/*
 * Dagger factory for ViewerRepository: get pulls the OkHttp client and Application from their
 * providers and passes them to newInstance, which calls the constructor, so each get returns a new
 * repository. create builds the factory from the two providers.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ViewerRepository_Factory implements Factory<ViewerRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public ViewerRepository_Factory(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ViewerRepository get() {
    // Both providers are queried on every call, in constructor order.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static ViewerRepository_Factory create(
      Provider<OkHttpClient> clientProvider, Provider<Application> applicationProvider) {
    return new ViewerRepository_Factory(clientProvider, applicationProvider);
  }

  public static ViewerRepository newInstance(OkHttpClient okHttpClient, Application application) {
    return new ViewerRepository(okHttpClient, application);
  }
}
