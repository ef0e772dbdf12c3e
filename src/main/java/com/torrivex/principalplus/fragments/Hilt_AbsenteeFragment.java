package com.torrivex.principalplus.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects AbsenteeFragment through the fragment component when the LearnerInfoFragment root calls
 * inject() from onAttach. The injected flag keeps it to one run.
 */
abstract class Hilt_AbsenteeFragment extends LearnerInfoFragment {
  private boolean injected = false;

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((AbsenteeFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAbsenteeFragment(UnsafeCasts.<AbsenteeFragment>unsafeCast(this));
    }
  }
}
