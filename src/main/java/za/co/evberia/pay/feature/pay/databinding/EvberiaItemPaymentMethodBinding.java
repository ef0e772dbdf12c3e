// View binding of evberia_item__payment_method, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.pay.R;

/**
 * Holds one payment-method row: a LinearLayout root with a RadioButton, an ImageView and a
 * TextView found under it by bind.
 */
public final class EvberiaItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton evberiaRadioButton;

  @NonNull
  public final ImageView evberiaImage;

  @NonNull
  public final TextView evberiaText;

  /**
   * Private; bind is the only caller, and it calls only after all three lookups return non-null.
   */
  private EvberiaItemPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull RadioButton evberiaRadioButton, @NonNull ImageView evberiaImage, @NonNull TextView evberiaText) {
    this.rootView = rootView;
    this.evberiaRadioButton = evberiaRadioButton;
    this.evberiaImage = evberiaImage;
    this.evberiaText = evberiaText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the row layout params from it, while false keeps
    // the inflater from attaching; attaching, if asked for, is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.evberia_item__payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaItemPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that view; if the RadioButton and ImageView are
    // found but evberia_text is not, id is R.id.evberia_text when the exception message is built.
    missingId: {
      id = R.id.evberia_radio_button;
      RadioButton evberiaRadioButton = rootView.findViewById(id);
      if (evberiaRadioButton == null) {
        break missingId;
      }

      id = R.id.evberia_image;
      ImageView evberiaImage = rootView.findViewById(id);
      if (evberiaImage == null) {
        break missingId;
      }

      id = R.id.evberia_text;
      TextView evberiaText = rootView.findViewById(id);
      if (evberiaText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the row inflated to a LinearLayout.
      return new EvberiaItemPaymentMethodBinding((LinearLayout) rootView, evberiaRadioButton, evberiaImage, evberiaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
