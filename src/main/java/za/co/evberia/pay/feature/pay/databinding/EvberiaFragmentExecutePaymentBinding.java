// View binding of evberia_fragment__execute_payment, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Holds the payment screen's root and its five child views, each looked up once by bind so callers
 * reach them as fields rather than repeating findViewById.
 */
public final class EvberiaFragmentExecutePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar evberiaToolbar;

  @NonNull
  public final TextView evberiaBalanceAmount;

  @NonNull
  public final TextView evberiaMerchantName;

  @NonNull
  public final TextView evberiaPaymentAmount;

  @NonNull
  public final Button evberiaProceed;

  /**
   * Private, so instances come only from bind, which has already rejected any null view.
   */
  private EvberiaFragmentExecutePaymentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar evberiaToolbar, @NonNull TextView evberiaBalanceAmount, @NonNull TextView evberiaMerchantName, @NonNull TextView evberiaPaymentAmount, @NonNull Button evberiaProceed) {
    this.rootView = rootView;
    this.evberiaToolbar = evberiaToolbar;
    this.evberiaBalanceAmount = evberiaBalanceAmount;
    this.evberiaMerchantName = evberiaMerchantName;
    this.evberiaPaymentAmount = evberiaPaymentAmount;
    this.evberiaProceed = evberiaProceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params from XML have no parent
   * to be built against.
   */
  @NonNull
  public static EvberiaFragmentExecutePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentExecutePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only to shape layout params; attaching happens in the
    // check below instead, and there a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.evberia_fragment__execute_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentExecutePaymentBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block with id still naming the view just
    // tried, so the code after it reports that one; if the toolbar is found but
    // evberia_balance_amount is not, the message names evberia_balance_amount and nothing after it
    // is searched.
    missingId: {
      id = R.id.evberia_toolbar;
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
        break missingId;
      }

      id = R.id.evberia_balance_amount;
      TextView evberiaBalanceAmount = rootView.findViewById(id);
      if (evberiaBalanceAmount == null) {
        break missingId;
      }

      id = R.id.evberia_merchant_name;
      TextView evberiaMerchantName = rootView.findViewById(id);
      if (evberiaMerchantName == null) {
        break missingId;
      }

      id = R.id.evberia_payment_amount;
      TextView evberiaPaymentAmount = rootView.findViewById(id);
      if (evberiaPaymentAmount == null) {
        break missingId;
      }

      id = R.id.evberia_proceed;
      Button evberiaProceed = rootView.findViewById(id);
      if (evberiaProceed == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new EvberiaFragmentExecutePaymentBinding((LinearLayout) rootView, evberiaToolbar, evberiaBalanceAmount, evberiaMerchantName, evberiaPaymentAmount, evberiaProceed);
    }
    // getResourceName yields the package:id/entry form, so the message shows the id's name, not
    // its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
