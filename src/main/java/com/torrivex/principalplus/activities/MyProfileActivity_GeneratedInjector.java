package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for MyProfileActivity instances.
 */
public interface MyProfileActivity_GeneratedInjector {
  void injectMyProfileActivity(MyProfileActivity myProfileActivity);
}
