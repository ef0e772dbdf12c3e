/*
 * Dagger factory that supplies the CleanClient OkHttpClient by calling ApiClient.getCleanClient
 * with the Application from its provider. get asks the provider afresh on each call.
 */
package com.torrivex.principalplus.services;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClient_GetCleanClientFactory implements Factory<OkHttpClient> {
  private final Provider<Application> applicationProvider;

  public ApiClient_GetCleanClientFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient get() {
    return getCleanClient(applicationProvider.get());
  }

  public static ApiClient_GetCleanClientFactory create(
      Provider<Application> applicationProvider) {
    return new ApiClient_GetCleanClientFactory(applicationProvider);
  }

  public static OkHttpClient getCleanClient(Application application) {
    // checkNotNullFromProvides throws NullPointerException if the @Provides method returned null,
    // rather than letting null reach injected fields.
    return Preconditions.checkNotNullFromProvides(ApiClient.getCleanClient(application));
  }
}
