/*
 * Dagger Factory that builds a NoticeRepository through its injected constructor, asking the
 * OkHttpClient and Application providers for a value on every get() call.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NoticeRepository_Factory implements Factory<NoticeRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public NoticeRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NoticeRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static NoticeRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new NoticeRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Lets callers build a repository directly from a client and an application without providers.
   */
  public static NoticeRepository newInstance(OkHttpClient client, Application application) {
    return new NoticeRepository(client, application);
  }
}
