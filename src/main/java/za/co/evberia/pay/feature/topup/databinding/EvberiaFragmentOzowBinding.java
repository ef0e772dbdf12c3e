// View binding of evberia_fragment__ozow, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.Override;
import za.co.evberia.pay.feature.topup.R;

/**
 * Binding whose layout is a single WebView, so the root and the evberiaOzowWebView field are the
 * same object.
 */
public final class EvberiaFragmentOzowBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView evberiaOzowWebView;

  private EvberiaFragmentOzowBinding(@NonNull WebView rootView, @NonNull WebView evberiaOzowWebView) {
    this.rootView = rootView;
    this.evberiaOzowWebView = evberiaOzowWebView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentOzowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentOzowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.evberia_fragment__ozow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentOzowBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts, since casting null succeeds in Java,
    // and the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the web view itself. The cast throws
    // ClassCastException if the inflated root is some other view type.
    WebView evberiaOzowWebView = (WebView) rootView;

    return new EvberiaFragmentOzowBinding((WebView) rootView, evberiaOzowWebView);
  }
}
