/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls.
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter { ADDRESS }
