package com.torrivex.principalplus.activities.listings;

/**
 * Member injection entry point that Hilt uses for CategoriesActivity instances.
 */
public interface CategoriesActivity_GeneratedInjector {
  void injectCategoriesActivity(CategoriesActivity categoriesActivity);
}
