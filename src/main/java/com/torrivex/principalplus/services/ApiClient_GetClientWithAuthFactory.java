/*
 * Dagger factory that supplies the AuthClient OkHttpClient by calling ApiClient.getClientWithAuth
 * with the Application from its provider. get asks the provider afresh on each call.
 */
package com.torrivex.principalplus.services;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClient_GetClientWithAuthFactory implements Factory<OkHttpClient> {
  private final Provider<Application> applicationProvider;

  public ApiClient_GetClientWithAuthFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient get() {
    return getClientWithAuth(applicationProvider.get());
  }

  public static ApiClient_GetClientWithAuthFactory create(
      Provider<Application> applicationProvider) {
    return new ApiClient_GetClientWithAuthFactory(applicationProvider);
  }

  public static OkHttpClient getClientWithAuth(Application application) {
    // checkNotNullFromProvides throws NullPointerException if the @Provides method returned null,
    // so no injected field receives a null client.
    return Preconditions.checkNotNullFromProvides(ApiClient.getClientWithAuth(application));
  }
}
