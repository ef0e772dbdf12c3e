/*
 * Declares one method that injects dependencies into a d6RidesActivity.
 */
package com.torrivex.principalplus.activities;

public interface d6RidesActivity_GeneratedInjector {
  void injectd6RidesActivity(d6RidesActivity d6RidesActivity);
}
