package com.torrivex.principalplus.activities;

/**
 * Hilt member-injection entry point for MaintenanceMessageActivity.
 */
public interface MaintenanceMessageActivity_GeneratedInjector {
  void injectMaintenanceMessageActivity(MaintenanceMessageActivity maintenanceMessageActivity);
}
