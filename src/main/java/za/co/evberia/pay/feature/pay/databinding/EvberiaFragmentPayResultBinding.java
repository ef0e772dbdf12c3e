// View binding of evberia_fragment__pay_result, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * Holds the pay result layout's root and eleven views under it: two ImageViews, six TextViews, one
 * nested LinearLayout and two Buttons, all resolved by bind before an instance exists.
 */
public final class EvberiaFragmentPayResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView evberiaImageBackground;

  @NonNull
  public final ImageView evberiaResultImage;

  @NonNull
  public final TextView evberiaResultTitle;

  /**
   * Typed LinearLayout, so the view carrying evberia_success_group must be one; any other type
   * fails with ClassCastException at its assignment in bind rather than coming back null.
   */
  @NonNull
  public final LinearLayout evberiaSuccessGroup;

  @NonNull
  public final TextView evberiaAmount;

  @NonNull
  public final TextView evberiaMerchantName;

  @NonNull
  public final TextView evberiaDate;

  @NonNull
  public final TextView evberiaPaymentId;

  @NonNull
  public final TextView evberiaPaymentMessage;

  @NonNull
  public final Button evberiaTopUp;

  @NonNull
  public final Button evberiaClose;

  /**
   * Private and reached only from bind, so no field can hold null; the parameter order must match
   * the order in which bind passes its locals.
   */
  private EvberiaFragmentPayResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView evberiaImageBackground, @NonNull ImageView evberiaResultImage, @NonNull TextView evberiaResultTitle, @NonNull LinearLayout evberiaSuccessGroup, @NonNull TextView evberiaAmount, @NonNull TextView evberiaMerchantName, @NonNull TextView evberiaDate, @NonNull TextView evberiaPaymentId, @NonNull TextView evberiaPaymentMessage, @NonNull Button evberiaTopUp, @NonNull Button evberiaClose) {
    this.rootView = rootView;
    this.evberiaImageBackground = evberiaImageBackground;
    this.evberiaResultImage = evberiaResultImage;
    this.evberiaResultTitle = evberiaResultTitle;
    this.evberiaSuccessGroup = evberiaSuccessGroup;
    this.evberiaAmount = evberiaAmount;
    this.evberiaMerchantName = evberiaMerchantName;
    this.evberiaDate = evberiaDate;
    this.evberiaPaymentId = evberiaPaymentId;
    this.evberiaPaymentMessage = evberiaPaymentMessage;
    this.evberiaTopUp = evberiaTopUp;
    this.evberiaClose = evberiaClose;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast bind applies to the
   * root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent; a caller wanting layout params from a container uses
   * the three-argument form.
   */
  @NonNull
  public static EvberiaFragmentPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root itself when attachToParent is true; that branch
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.evberia_fragment__pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentPayResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss: with both images and the title found
    // but evberia_success_group absent, id holds R.id.evberia_success_group at the break, and the
    // seven views after it are never searched.
    missingId: {
      id = R.id.evberia_image_background;
      ImageView evberiaImageBackground = rootView.findViewById(id);
      if (evberiaImageBackground == null) {
        break missingId;
      }

      id = R.id.evberia_result_image;
      ImageView evberiaResultImage = rootView.findViewById(id);
      if (evberiaResultImage == null) {
        break missingId;
      }

      id = R.id.evberia_result_title;
      TextView evberiaResultTitle = rootView.findViewById(id);
      if (evberiaResultTitle == null) {
        break missingId;
      }

      id = R.id.evberia_success_group;
      LinearLayout evberiaSuccessGroup = rootView.findViewById(id);
      if (evberiaSuccessGroup == null) {
        break missingId;
      }

      id = R.id.evberia_amount;
      TextView evberiaAmount = rootView.findViewById(id);
      if (evberiaAmount == null) {
        break missingId;
      }

      id = R.id.evberia_merchant_name;
      TextView evberiaMerchantName = rootView.findViewById(id);
      if (evberiaMerchantName == null) {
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

      id = R.id.evberia_payment_message;
      TextView evberiaPaymentMessage = rootView.findViewById(id);
      if (evberiaPaymentMessage == null) {
        break missingId;
      }

      id = R.id.evberia_top_up;
      Button evberiaTopUp = rootView.findViewById(id);
      if (evberiaTopUp == null) {
        break missingId;
      }

      id = R.id.evberia_close;
      Button evberiaClose = rootView.findViewById(id);
      if (evberiaClose == null) {
        break missingId;
      }

      // Built only after all eleven views are found; the root cast throws ClassCastException for
      // any root other than a LinearLayout.
      return new EvberiaFragmentPayResultBinding((LinearLayout) rootView, evberiaImageBackground, evberiaResultImage, evberiaResultTitle, evberiaSuccessGroup, evberiaAmount, evberiaMerchantName, evberiaDate, evberiaPaymentId, evberiaPaymentMessage, evberiaTopUp, evberiaClose);
    }
    // Turns the id left by the break into its resource name, so the NullPointerException names the
    // absent view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
