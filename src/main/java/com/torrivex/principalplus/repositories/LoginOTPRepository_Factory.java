/*
 * Dagger factory for LoginOTPRepository. get asks both providers for their current values on every
 * call and returns a new repository each time. create wraps the providers in a factory, and
 * newInstance calls the constructor directly with values the caller already holds.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginOTPRepository_Factory implements Factory<LoginOTPRepository> {
  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public LoginOTPRepository_Factory(Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LoginOTPRepository get() {
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static LoginOTPRepository_Factory create(Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new LoginOTPRepository_Factory(clientProvider, applicationProvider);
  }

  public static LoginOTPRepository newInstance(okhttp3.OkHttpClient authClient,
      Application application) {
    return new LoginOTPRepository(authClient, application);
  }
}
