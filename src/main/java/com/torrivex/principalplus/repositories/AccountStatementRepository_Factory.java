/*
 * Dagger factory that builds an AccountStatementRepository from providers of the authenticated
 * OkHttpClient and the Application.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AccountStatementRepository_Factory implements Factory<AccountStatementRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public AccountStatementRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AccountStatementRepository get() {
    // Each call pulls from both providers and constructs a new repository, repeating the
    // constructor's preference read and Retrofit setup.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static AccountStatementRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new AccountStatementRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Builds the repository directly from already resolved dependencies, skipping the providers.
   */
  public static AccountStatementRepository newInstance(OkHttpClient client, Application application) {
    return new AccountStatementRepository(client, application);
  }
}
