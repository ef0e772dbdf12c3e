// View binding of evberia_activity__welcome, written in the form the view binder generates.
package za.co.evberia.pay.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.sdk.R;

/**
 * Holds the inflated root and its two required children. Instances come only from bind, after both
 * views have been found.
 */
public final class EvberiaActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button evberiaBegin;

  @NonNull
  public final TextView evberiaTsAndCs;

  private EvberiaActivityWelcomeBinding(@NonNull LinearLayout rootView, @NonNull Button evberiaBegin,
      @NonNull TextView evberiaTsAndCs) {
    this.rootView = rootView;
    this.evberiaBegin = evberiaBegin;
    this.evberiaTsAndCs = evberiaTsAndCs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent only supplies
    // layout params. The root is added to it afterwards when asked.
    View root = inflater.inflate(R.layout.evberia_activity__welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the first view that was not found.
    // The second lookup runs only if the first one succeeded.
    missingId: {
      id = R.id.evberia_begin;
      Button evberiaBegin = rootView.findViewById(id);
      if (evberiaBegin == null) {
        break missingId;
      }

      id = R.id.evberia_ts_and_cs;
      TextView evberiaTsAndCs = rootView.findViewById(id);
      if (evberiaTsAndCs == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws here even
      // when both children are present.
      return new EvberiaActivityWelcomeBinding((LinearLayout) rootView, evberiaBegin,
          evberiaTsAndCs);
    }
    // getResourceName gives the full package:type/name form, and the exception message carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
