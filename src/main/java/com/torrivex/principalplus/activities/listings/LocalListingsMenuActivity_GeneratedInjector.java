package com.torrivex.principalplus.activities.listings;

/**
 * Member injection entry point that Hilt uses for LocalListingsMenuActivity instances.
 */
public interface LocalListingsMenuActivity_GeneratedInjector {
  void injectLocalListingsMenuActivity(LocalListingsMenuActivity localListingsMenuActivity);
}
