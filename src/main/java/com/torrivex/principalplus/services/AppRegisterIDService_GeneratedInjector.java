/*
 * Hilt entry point through which the component injects the service's fields.
 */
package com.torrivex.principalplus.services;

public interface AppRegisterIDService_GeneratedInjector {
  void injectAppRegisterIDService(AppRegisterIDService appRegisterIDService);
}
