// View binding of evberia_fragment__add_card, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;

/**
 * Binding for the add-card form: holder, number, CVV, expiry month and expiry year inputs, a
 * loader and a pay button, all under one LinearLayout root.
 */
public final class EvberiaFragmentAddCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText evberiaCardHolder;

  @NonNull
  public final EditText evberiaCardNumber;

  @NonNull
  public final EditText evberiaCvv;

  @NonNull
  public final EditText evberiaExpiryMonth;

  @NonNull
  public final EditText evberiaExpiryYear;

  @NonNull
  public final ProgressBar evberiaLoader;

  @NonNull
  public final Button evberiaPay;

  /**
   * Private, so instances come only from bind after every view has been found, and no field is
   * ever null.
   */
  private EvberiaFragmentAddCardBinding(@NonNull LinearLayout rootView, @NonNull EditText evberiaCardHolder, @NonNull EditText evberiaCardNumber, @NonNull EditText evberiaCvv, @NonNull EditText evberiaExpiryMonth, @NonNull EditText evberiaExpiryYear, @NonNull ProgressBar evberiaLoader, @NonNull Button evberiaPay) {
    this.rootView = rootView;
    this.evberiaCardHolder = evberiaCardHolder;
    this.evberiaCardNumber = evberiaCardNumber;
    this.evberiaCvv = evberiaCvv;
    this.evberiaExpiryMonth = evberiaExpiryMonth;
    this.evberiaExpiryYear = evberiaExpiryYear;
    this.evberiaLoader = evberiaLoader;
    this.evberiaPay = evberiaPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToParent false gives the root LayoutParams suited to parent without
   * adding it. The root is added here only when the caller asks.
   */
  @NonNull
  public static EvberiaFragmentAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.evberia_fragment__add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentAddCardBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      // Seven lookups run in a fixed order: holder, number, CVV, month, year, loader, pay. If the
      // CVV field is absent, for example, the search stops there and the message names evberia_cvv
      // even when later views are also missing.
      id = R.id.evberia_card_holder;
      EditText evberiaCardHolder = rootView.findViewById(id);
      if (evberiaCardHolder == null) {
        break missingId;
      }

      id = R.id.evberia_card_number;
      EditText evberiaCardNumber = rootView.findViewById(id);
      if (evberiaCardNumber == null) {
        break missingId;
      }

      id = R.id.evberia_cvv;
      EditText evberiaCvv = rootView.findViewById(id);
      if (evberiaCvv == null) {
        break missingId;
      }

      id = R.id.evberia_expiry_month;
      EditText evberiaExpiryMonth = rootView.findViewById(id);
      if (evberiaExpiryMonth == null) {
        break missingId;
      }

      id = R.id.evberia_expiry_year;
      EditText evberiaExpiryYear = rootView.findViewById(id);
      if (evberiaExpiryYear == null) {
        break missingId;
      }

      id = R.id.evberia_loader;
      ProgressBar evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      id = R.id.evberia_pay;
      Button evberiaPay = rootView.findViewById(id);
      if (evberiaPay == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException when the layout's top view is not a
      // LinearLayout. The found children are passed in lookup order.
      return new EvberiaFragmentAddCardBinding((LinearLayout) rootView, evberiaCardHolder, evberiaCardNumber, evberiaCvv, evberiaExpiryMonth, evberiaExpiryYear, evberiaLoader, evberiaPay);
    }
    // Resolving the name uses the view's Resources, and the exception message joins the fixed
    // prefix with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
