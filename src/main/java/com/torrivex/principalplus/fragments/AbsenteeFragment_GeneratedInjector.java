package com.torrivex.principalplus.fragments;

/**
 * Member injection entry point that Hilt uses for AbsenteeFragment instances.
 */
public interface AbsenteeFragment_GeneratedInjector {
  void injectAbsenteeFragment(AbsenteeFragment absenteeFragment);
}
