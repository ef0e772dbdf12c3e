package com.torrivex.principalplus.activities.listings;

/**
 * Hilt entry point that the component uses to inject CategoryFilterableActivity.
 */
public interface CategoryFilterableActivity_GeneratedInjector {
  void injectCategoryFilterableActivity(CategoryFilterableActivity categoryFilterableActivity);
}
