package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for EditPasswordActivity instances.
 */
public interface EditPasswordActivity_GeneratedInjector {
  void injectEditPasswordActivity(EditPasswordActivity editPasswordActivity);
}
