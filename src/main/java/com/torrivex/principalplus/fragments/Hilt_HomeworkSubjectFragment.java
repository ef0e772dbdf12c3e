package com.torrivex.principalplus.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects HomeworkSubjectFragment through the fragment component when the LearnerInfoFragment root
 * calls inject() from onAttach. The injected flag keeps it to one run.
 */
abstract class Hilt_HomeworkSubjectFragment extends LearnerInfoFragment {
  private boolean injected = false;

  @Override protected void inject() {
    if (!injected) {
      injected = true;
      ((HomeworkSubjectFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectHomeworkSubjectFragment(UnsafeCasts.<HomeworkSubjectFragment>unsafeCast(this));
    }
  }
}
