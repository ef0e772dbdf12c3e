package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for ViewArticleActivity instances.
 */
public interface ViewArticleActivity_GeneratedInjector {
  void injectViewArticleActivity(ViewArticleActivity viewArticleActivity);
}
