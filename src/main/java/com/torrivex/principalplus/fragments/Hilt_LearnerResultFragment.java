package com.torrivex.principalplus.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Child of the LearnerInfoFragment root: the root injects from onAttach, and this override routes
 * that call to LearnerResultFragment's own injector method.
 */
abstract class Hilt_LearnerResultFragment extends LearnerInfoFragment {
  private boolean injected = false;

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((LearnerResultFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLearnerResultFragment(UnsafeCasts.<LearnerResultFragment>unsafeCast(this));
    }
  }
}
