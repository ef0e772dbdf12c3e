package com.torrivex.principalplus.fragments;

/**
 * Hilt member-injection entry point for NoticeFragment.
 */
public interface NoticeFragment_GeneratedInjector {
  void injectNoticeFragment(NoticeFragment noticeFragment);
}
