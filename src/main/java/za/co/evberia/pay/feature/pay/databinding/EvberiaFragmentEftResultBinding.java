// View binding of evberia_fragment__eft_result, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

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
import za.co.evberia.pay.feature.pay.R;

/**
 * A root LinearLayout and five required views: four TextViews for merchant name, amount, date and
 * payment id, plus a close Button. Unlike the other three bindings, it holds no toolbar.
 */
public final class EvberiaFragmentEftResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evberiaMerchantName;

  @NonNull
  public final TextView evberiaAmount;

  @NonNull
  public final TextView evberiaDate;

  @NonNull
  public final TextView evberiaPaymentId;

  @NonNull
  public final Button evberiaClose;

  private EvberiaFragmentEftResultBinding(@NonNull LinearLayout rootView, @NonNull TextView evberiaMerchantName, @NonNull TextView evberiaAmount, @NonNull TextView evberiaDate, @NonNull TextView evberiaPaymentId, @NonNull Button evberiaClose) {
    this.rootView = rootView;
    this.evberiaMerchantName = evberiaMerchantName;
    this.evberiaAmount = evberiaAmount;
    this.evberiaDate = evberiaDate;
    this.evberiaPaymentId = evberiaPaymentId;
    this.evberiaClose = evberiaClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentEftResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentEftResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the root is added to
    // parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.evberia_fragment__eft_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentEftResultBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so a break from the block reports the right view.
    int id;
    missingId: {
      // The merchant name is looked up first, and a missing one stops the search before any other
      // view is checked.
      id = R.id.evberia_merchant_name;
      TextView evberiaMerchantName = rootView.findViewById(id);
      if (evberiaMerchantName == null) {
        break missingId;
      }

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

      id = R.id.evberia_payment_id;
      TextView evberiaPaymentId = rootView.findViewById(id);
      if (evberiaPaymentId == null) {
        break missingId;
      }

      // The close button is checked last, so its name appears in the error only when all four text
      // views were found.
      id = R.id.evberia_close;
      Button evberiaClose = rootView.findViewById(id);
      if (evberiaClose == null) {
        break missingId;
      }

      // All five views were found: the root is cast to LinearLayout and the views are passed in
      // field order.
      return new EvberiaFragmentEftResultBinding((LinearLayout) rootView, evberiaMerchantName, evberiaAmount, evberiaDate, evberiaPaymentId, evberiaClose);
    }
    // Turns the failing id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
