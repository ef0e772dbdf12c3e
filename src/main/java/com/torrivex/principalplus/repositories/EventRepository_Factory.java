/*
 * Dagger factory for EventRepository. Each get() constructs a new repository from the client and
 * application providers. Because the repository's static fields are reset in its constructor,
 * every get() also resets the tracked tasks.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class EventRepository_Factory implements Factory<EventRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public EventRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EventRepository get() {
    // Both providers are queried on every call, and no instance is reused.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static EventRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new EventRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Builds the repository directly from already-resolved dependencies.
   */
  public static EventRepository newInstance(OkHttpClient client, Application application) {
    return new EventRepository(client, application);
  }
}
