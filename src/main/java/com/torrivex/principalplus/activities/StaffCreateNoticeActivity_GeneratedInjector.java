package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for StaffCreateNoticeActivity.
 */
public interface StaffCreateNoticeActivity_GeneratedInjector {
  void injectStaffCreateNoticeActivity(StaffCreateNoticeActivity staffCreateNoticeActivity);
}
