// View binding of evberia_fragment__create_payment, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.pay.R;

/**
 * A toolbar, a merchant-name TextView and an amount EditText, all of which are required, under a
 * root LinearLayout.
 */
public final class EvberiaFragmentCreatePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar evberiaToolbar;

  @NonNull
  public final TextView evberiaMerchantName;

  @NonNull
  public final EditText evberiaAmountEdit;

  private EvberiaFragmentCreatePaymentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar evberiaToolbar, @NonNull TextView evberiaMerchantName, @NonNull EditText evberiaAmountEdit) {
    this.rootView = rootView;
    this.evberiaToolbar = evberiaToolbar;
    this.evberiaMerchantName = evberiaMerchantName;
    this.evberiaAmountEdit = evberiaAmountEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same view that was passed to bind, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentCreatePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut that inflates the layout detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentCreatePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.evberia_fragment__create_payment, parent, false);
    // The view is attached after inflation instead of by the inflater, so the returned binding
    // wraps the inflated root, not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentCreatePaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.evberia_toolbar;
      // findViewById takes its type from the variable, so a view with this id that is not a
      // Toolbar throws ClassCastException here instead of returning null.
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
        break missingId;
      }

      id = R.id.evberia_merchant_name;
      TextView evberiaMerchantName = rootView.findViewById(id);
      if (evberiaMerchantName == null) {
        break missingId;
      }

      // evberia_amount_edit is checked last, so its absence is reported only when the toolbar and
      // the merchant name were both found.
      id = R.id.evberia_amount_edit;
      EditText evberiaAmountEdit = rootView.findViewById(id);
      if (evberiaAmountEdit == null) {
        break missingId;
      }

      return new EvberiaFragmentCreatePaymentBinding((LinearLayout) rootView, evberiaToolbar, evberiaMerchantName, evberiaAmountEdit);
    }
    // id still holds the failed lookup, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown to the caller of bind or inflate, and no binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
