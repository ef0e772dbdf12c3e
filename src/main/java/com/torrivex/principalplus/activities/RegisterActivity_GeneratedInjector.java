package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for RegisterActivity instances.
 */
public interface RegisterActivity_GeneratedInjector {
  void injectRegisterActivity(RegisterActivity registerActivity);
}
