/*
 * Dagger factory that builds a ChannelRepository from an OkHttpClient provider and an Application
 * provider. get resolves both providers and calls the constructor through newInstance, so each
 * call yields a new repository. create and newInstance offer the same construction without the
 * caller building a factory instance.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChannelRepository_Factory implements Factory<ChannelRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public ChannelRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChannelRepository get() {
    // Both providers are queried on every get, so each repository receives whatever those
    // providers return at that moment.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static ChannelRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new ChannelRepository_Factory(clientProvider, applicationProvider);
  }

  public static ChannelRepository newInstance(OkHttpClient client, Application application) {
    return new ChannelRepository(client, application);
  }
}
