package com.torrivex.principalplus.activities.listings;

/**
 * Hilt entry point that the component uses to inject SubCategoriesActivity.
 */
public interface SubCategoriesActivity_GeneratedInjector {
  void injectSubCategoriesActivity(SubCategoriesActivity subCategoriesActivity);
}
