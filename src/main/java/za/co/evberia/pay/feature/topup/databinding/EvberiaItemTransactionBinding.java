// View binding of evberia_item__transaction, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;

/**
 * Binds one evberia_item__transaction layout: three required TextViews, evberiaAmount, evberiaDate
 * and evberiaReference, under a LinearLayout root.
 */
public final class EvberiaItemTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evberiaAmount;

  @NonNull
  public final TextView evberiaDate;

  @NonNull
  public final TextView evberiaReference;

  private EvberiaItemTransactionBinding(@NonNull LinearLayout rootView, @NonNull TextView evberiaAmount, @NonNull TextView evberiaDate, @NonNull TextView evberiaReference) {
    this.rootView = rootView;
    this.evberiaAmount = evberiaAmount;
    this.evberiaDate = evberiaDate;
    this.evberiaReference = evberiaReference;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root gets no layout params; the three-argument form with attachToParent
   * false gives it params from parent without adding it.
   */
  @NonNull
  public static EvberiaItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.evberia_item__transaction, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaItemTransactionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run amount, date, reference; the first null exits the block with id set to that
    // view's id.
    missingId: {
      id = R.id.evberia_amount;
      TextView evberiaAmount = rootView.findViewById(id);
      if (evberiaAmount == null) {
        break missingId;
      }

      id = R.id.evberia_date;
      TextView evberiaDate = rootView.findViewById(id);
      if (evberiaDate == null) {
        break missingId;
      }

      id = R.id.evberia_reference;
      TextView evberiaReference = rootView.findViewById(id);
      if (evberiaReference == null) {
        break missingId;
      }

      // A root that isn't a LinearLayout throws ClassCastException here, after the three lookups
      // succeed.
      return new EvberiaItemTransactionBinding((LinearLayout) rootView, evberiaAmount, evberiaDate, evberiaReference);
    }
    // For example, a layout lacking evberia_date gives the message prefix followed by that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
