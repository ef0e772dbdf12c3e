// View binding of evberia_view__payment_methods, written in the form the view binder generates.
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
 * Binds evberia_view__payment_methods: one LinearLayout, evberiaCardOption, and two TextViews,
 * evberiaCardText and evberiaOzowOption, all required under a LinearLayout root.
 */
public final class EvberiaViewPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two option fields differ in type, a LinearLayout here and a TextView below, so code that
   * handles both options cannot treat them as the same widget class.
   */
  @NonNull
  public final LinearLayout evberiaCardOption;

  @NonNull
  public final TextView evberiaCardText;

  @NonNull
  public final TextView evberiaOzowOption;

  private EvberiaViewPaymentMethodsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout evberiaCardOption, @NonNull TextView evberiaCardText, @NonNull TextView evberiaOzowOption) {
    this.rootView = rootView;
    this.evberiaCardOption = evberiaCardOption;
    this.evberiaCardText = evberiaCardText;
    this.evberiaOzowOption = evberiaOzowOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout params from the root tag are dropped until the caller adds the root to
   * a container.
   */
  @NonNull
  public static EvberiaViewPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaViewPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true the root is added next,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.evberia_view__payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaViewPaymentMethodsBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order card option, card text, evberiaOzowOption; id is updated before each
    // lookup, so a break reports the one that failed.
    missingId: {
      id = R.id.evberia_card_option;
      LinearLayout evberiaCardOption = rootView.findViewById(id);
      if (evberiaCardOption == null) {
        break missingId;
      }

      id = R.id.evberia_card_text;
      TextView evberiaCardText = rootView.findViewById(id);
      if (evberiaCardText == null) {
        break missingId;
      }

      id = R.id.evberia_ozow_option;
      TextView evberiaOzowOption = rootView.findViewById(id);
      if (evberiaOzowOption == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException here.
      return new EvberiaViewPaymentMethodsBinding((LinearLayout) rootView, evberiaCardOption, evberiaCardText, evberiaOzowOption);
    }
    // Only reached on a missing view; for example, no evberia_card_text leaves id at that value,
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
