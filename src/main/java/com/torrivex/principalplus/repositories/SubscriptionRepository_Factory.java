/*
 * Dagger factory that builds SubscriptionRepository from an OkHttpClient provider and an
 * Application provider. get() asks both providers for a value on each call and passes them to
 * newInstance, which always constructs a new repository. create wraps the two providers in a
 * factory.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SubscriptionRepository_Factory implements Factory<SubscriptionRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public SubscriptionRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SubscriptionRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static SubscriptionRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new SubscriptionRepository_Factory(clientProvider, applicationProvider);
  }

  public static SubscriptionRepository newInstance(OkHttpClient client, Application application) {
    return new SubscriptionRepository(client, application);
  }
}
