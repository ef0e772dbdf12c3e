package com.torrivex.principalplus.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds an ArticleRepository from providers of the authenticated OkHttpClient
 * and the Application.
 */
public final class ArticleRepository_Factory implements Factory<ArticleRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Application> applicationProvider;

  public ArticleRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    this.clientProvider = clientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ArticleRepository get() {
    // Each call pulls from both providers and constructs a new repository, repeating the staging
    // lookup and Retrofit setup.
    return newInstance(clientProvider.get(), applicationProvider.get());
  }

  public static ArticleRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Application> applicationProvider) {
    return new ArticleRepository_Factory(clientProvider, applicationProvider);
  }

  /**
   * Builds the repository directly from already resolved dependencies, skipping the providers.
   */
  public static ArticleRepository newInstance(OkHttpClient client, Application application) {
    return new ArticleRepository(client, application);
  }
}
