package com.torrivex.principalplus.fragments.response;

/**
 * Member injection entry point that Hilt uses for ResponseMultipleSelectionFragment instances.
 */
public interface ResponseMultipleSelectionFragment_GeneratedInjector {
  void injectResponseMultipleSelectionFragment(ResponseMultipleSelectionFragment responseMultipleSelectionFragment);
}
