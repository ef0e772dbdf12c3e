package com.torrivex.principalplus.activities.listings;

/**
 * Hilt member-injection entry point for ListingsActivity.
 */
public interface ListingsActivity_GeneratedInjector {
  void injectListingsActivity(ListingsActivity listingsActivity);
}
