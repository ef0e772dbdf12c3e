package com.torrivex.principalplus.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Child of the LearnerInfoFragment root: the root injects from onAttach, and this override routes
 * that call to DisciplinaryFragment's own injector method.
 */
abstract class Hilt_DisciplinaryFragment extends LearnerInfoFragment {
  private boolean injected = false;

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((DisciplinaryFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectDisciplinaryFragment(UnsafeCasts.<DisciplinaryFragment>unsafeCast(this));
    }
  }
}
