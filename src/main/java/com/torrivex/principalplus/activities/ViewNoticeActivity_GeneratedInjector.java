package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for ViewNoticeActivity instances.
 */
public interface ViewNoticeActivity_GeneratedInjector {
  void injectViewNoticeActivity(ViewNoticeActivity viewNoticeActivity);
}
