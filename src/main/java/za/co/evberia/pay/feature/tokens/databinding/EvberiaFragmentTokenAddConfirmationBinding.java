// View binding of evberia_fragment__token_add_confirmation, written in the form the view binder generates.
package za.co.evberia.pay.feature.tokens.databinding;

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
import za.co.evberia.pay.feature.tokens.R;

/**
 * Holds a LinearLayout root and the two TextViews under it, resolved by bind before construction.
 */
public final class EvberiaFragmentTokenAddConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evberiaTextTokenChargeInfo;

  @NonNull
  public final TextView evberiaTextTokenChargeAmount;

  /**
   * Private; bind is its only caller, so both text fields are non-null from the start.
   */
  private EvberiaFragmentTokenAddConfirmationBinding(@NonNull LinearLayout rootView, @NonNull TextView evberiaTextTokenChargeInfo, @NonNull TextView evberiaTextTokenChargeAmount) {
    this.rootView = rootView;
    this.evberiaTextTokenChargeInfo = evberiaTextTokenChargeInfo;
    this.evberiaTextTokenChargeAmount = evberiaTextTokenChargeAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root's XML layout params are not applied, so a root added to a container
   * later gets that container's default layout params unless given others.
   */
  @NonNull
  public static EvberiaFragmentTokenAddConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentTokenAddConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below via addView and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.evberia_fragment__token_add_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentTokenAddConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // If evberia_text_token_charge_info is found but evberia_text_token_charge_amount is not, the
    // break leaves id at the second, and the message names it.
    missingId: {
      id = R.id.evberia_text_token_charge_info;
      TextView evberiaTextTokenChargeInfo = rootView.findViewById(id);
      if (evberiaTextTokenChargeInfo == null) {
        break missingId;
      }

      id = R.id.evberia_text_token_charge_amount;
      TextView evberiaTextTokenChargeAmount = rootView.findViewById(id);
      if (evberiaTextTokenChargeAmount == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root is a LinearLayout.
      return new EvberiaFragmentTokenAddConfirmationBinding((LinearLayout) rootView, evberiaTextTokenChargeInfo, evberiaTextTokenChargeAmount);
    }
    // The id left by the break becomes its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
