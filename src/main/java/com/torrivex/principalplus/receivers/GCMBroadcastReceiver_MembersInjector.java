/*
 * Sets GCMBroadcastReceiver's auth-qualified OkHttpClient field from a provider. injectMembers
 * takes a value from the provider each time it is called and passes it to injectClient.
 */
package com.torrivex.principalplus.receivers;

import com.torrivex.principalplus.services.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GCMBroadcastReceiver_MembersInjector implements MembersInjector<GCMBroadcastReceiver> {
  private final Provider<OkHttpClient> clientProvider;

  public GCMBroadcastReceiver_MembersInjector(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<GCMBroadcastReceiver> create(Provider<OkHttpClient> clientProvider) {
    return new GCMBroadcastReceiver_MembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(GCMBroadcastReceiver instance) {
    injectClient(instance, clientProvider.get());
  }

  @ApiClient.AuthClient
  public static void injectClient(GCMBroadcastReceiver instance, OkHttpClient client) {
    // The field is written directly, so it must not be private in the receiver.
    instance.client = client;
  }
}
