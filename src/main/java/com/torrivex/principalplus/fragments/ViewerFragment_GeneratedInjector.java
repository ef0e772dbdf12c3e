package com.torrivex.principalplus.fragments;

/**
 * Member injection entry point that Hilt uses for ViewerFragment instances.
 */
public interface ViewerFragment_GeneratedInjector {
  void injectViewerFragment(ViewerFragment viewerFragment);
}
