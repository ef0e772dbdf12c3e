package com.torrivex.principalplus.fragments;

/**
 * Member injection entry point that Hilt uses for DisciplinaryFragment instances.
 */
public interface DisciplinaryFragment_GeneratedInjector {
  void injectDisciplinaryFragment(DisciplinaryFragment disciplinaryFragment);
}
