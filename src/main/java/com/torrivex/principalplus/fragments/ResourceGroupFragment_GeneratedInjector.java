package com.torrivex.principalplus.fragments;

/**
 * Member injection entry point that Hilt uses for ResourceGroupFragment instances.
 */
public interface ResourceGroupFragment_GeneratedInjector {
  void injectResourceGroupFragment(ResourceGroupFragment resourceGroupFragment);
}
