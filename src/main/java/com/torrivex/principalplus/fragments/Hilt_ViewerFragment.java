package com.torrivex.principalplus.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Child of the LearnerInfoFragment root: the root injects from onAttach, and this override routes
 * that call to ViewerFragment's own injector method.
 */
abstract class Hilt_ViewerFragment extends LearnerInfoFragment {
  private boolean injected = false;

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((ViewerFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectViewerFragment(UnsafeCasts.<ViewerFragment>unsafeCast(this));
    }
  }
}
