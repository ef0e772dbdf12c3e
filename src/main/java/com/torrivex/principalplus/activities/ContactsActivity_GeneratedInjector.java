package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for ContactsActivity instances.
 */
public interface ContactsActivity_GeneratedInjector {
  void injectContactsActivity(ContactsActivity contactsActivity);
}
