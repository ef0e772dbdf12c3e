/*
 * Dagger members injector that assigns the AuthClient OkHttpClient to AppRegisterIDService's
 * package-visible client field. injectMembers takes a client from the provider on each call and
 * hands it to the static injectClient, which generated components can also call directly.
 */
package com.torrivex.principalplus.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppRegisterIDService_MembersInjector implements MembersInjector<AppRegisterIDService> {
  private final Provider<OkHttpClient> clientProvider;

  public AppRegisterIDService_MembersInjector(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<AppRegisterIDService> create(
      Provider<OkHttpClient> clientProvider) {
    return new AppRegisterIDService_MembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(AppRegisterIDService instance) {
    injectClient(instance, clientProvider.get());
  }

  @ApiClient.AuthClient
  public static void injectClient(AppRegisterIDService instance, OkHttpClient client) {
    instance.client = client;
  }
}
