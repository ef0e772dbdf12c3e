/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { OVERLAY, FULLSCREEN }
