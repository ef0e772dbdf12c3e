/*
 * Serves as the Hilt root of InfoFragment: it creates the fragment's component manager on first
 * use, wraps the fragment's context and inflater so that lookups reach the fragment component, and
 * injects fields once the fragment is attached. Both onAttach overloads set up the context wrapper
 * and then call inject, and the injected flag keeps injection to the first call. Subclasses may
 * override inject, as the fragment subclasses further down the hierarchy do to reach their own
 * injector. View models asked for with this fragment as owner come from Hilt's factory when one is
 * available.
 */
package com.torrivex.principalplus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt root of InfoFragment: holds its fragment component and injects from onAttach. The host
 * activity must itself be a Hilt activity.
 */
abstract class Hilt_InfoFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Null until the first onAttach, so getContext returns null before attachment.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so the unlocked null check in componentManager sees a manager fully built by another
   * thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Injection runs after the context wrapper exists, so the component can be reached through the
    // fragment.
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // On a second attach the stored wrapper must lead to the same activity, otherwise this fails
    // with the message given.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // onAttach(Context) also calls onAttach(Activity), so the wrapper is made only once.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Returns the wrapper, not the plain host context, so code that uses the fragment's context
    // reaches the fragment component.
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get a context tied to this fragment, not just to the
    // activity.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the second check inside the lock stops two threads from each
    // creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses override this to call their own injector; the flag makes repeated attach calls
   * inject only once.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((InfoFragment_GeneratedInjector) generatedComponent()).injectInfoFragment(UnsafeCasts.<InfoFragment>unsafeCast(this));
    }
  }

  /**
   * View models asked for with this fragment as owner come from the component, with their
   * repositories set; without it they would be built by reflection with null fields.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
