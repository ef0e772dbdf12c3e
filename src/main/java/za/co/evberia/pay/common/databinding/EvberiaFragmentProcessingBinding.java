// View binding of evberia_fragment__processing, written in the form the view binder generates.
package za.co.evberia.pay.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.common.R;

/**
 * Holds the views of the processing layout, looked up once by bind, so callers reach the loader
 * image without calling findViewById again.
 */
public final class EvberiaFragmentProcessingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView evberiaLoader;

  private EvberiaFragmentProcessingBinding(@NonNull FrameLayout rootView, @NonNull ImageView evberiaLoader) {
    this.rootView = rootView;
    this.evberiaLoader = evberiaLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without a parent's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so the call returns the layout's own root, which is what
    // bind needs. Attaching, if asked for, is done separately below.
    View root = inflater.inflate(R.layout.evberia_fragment__processing, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentProcessingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a missing view break out to the single error path below, with id
    // still holding the ID that was not found.
    missingId: {
      id = R.id.evberia_loader;
      ImageView evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new EvberiaFragmentProcessingBinding((FrameLayout) rootView, evberiaLoader);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message says
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
