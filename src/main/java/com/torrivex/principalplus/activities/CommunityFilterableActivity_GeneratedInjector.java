package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject CommunityFilterableActivity.
 */
public interface CommunityFilterableActivity_GeneratedInjector {
  void injectCommunityFilterableActivity(CommunityFilterableActivity communityFilterableActivity);
}
