// View binding of evberia_fragment__direct_payment, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.pay.R;

/**
 * A root LinearLayout with eleven required child views. Among them are a RecyclerView for payment
 * methods, a fee checkbox with its text and info icon, two buttons and a loader.
 */
public final class EvberiaFragmentDirectPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar evberiaToolbar;

  @NonNull
  public final TextView evberiaMerchantName;

  @NonNull
  public final TextView evberiaPaymentAmount;

  @NonNull
  public final RecyclerView evberiaPaymentMethods;

  /**
   * Each view is held in its own field, and the binding keeps no record of which views are nested
   * in which.
   */
  @NonNull
  public final LinearLayout evberiaAcceptContainer;

  @NonNull
  public final CheckBox evberiaAcceptFeeCheckbox;

  @NonNull
  public final TextView evberiaAcceptFeeText;

  @NonNull
  public final ImageView evberiaFeeInfo;

  @NonNull
  public final Button evberiaProceed;

  @NonNull
  public final Button evberiaRemoveCard;

  @NonNull
  public final ProgressBar evberiaLoader;

  /**
   * Private: the only caller is bind, which passes the views in the field order below.
   */
  private EvberiaFragmentDirectPaymentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar evberiaToolbar, @NonNull TextView evberiaMerchantName, @NonNull TextView evberiaPaymentAmount, @NonNull RecyclerView evberiaPaymentMethods, @NonNull LinearLayout evberiaAcceptContainer, @NonNull CheckBox evberiaAcceptFeeCheckbox, @NonNull TextView evberiaAcceptFeeText, @NonNull ImageView evberiaFeeInfo, @NonNull Button evberiaProceed, @NonNull Button evberiaRemoveCard, @NonNull ProgressBar evberiaLoader) {
    this.rootView = rootView;
    this.evberiaToolbar = evberiaToolbar;
    this.evberiaMerchantName = evberiaMerchantName;
    this.evberiaPaymentAmount = evberiaPaymentAmount;
    this.evberiaPaymentMethods = evberiaPaymentMethods;
    this.evberiaAcceptContainer = evberiaAcceptContainer;
    this.evberiaAcceptFeeCheckbox = evberiaAcceptFeeCheckbox;
    this.evberiaAcceptFeeText = evberiaAcceptFeeText;
    this.evberiaFeeInfo = evberiaFeeInfo;
    this.evberiaProceed = evberiaProceed;
    this.evberiaRemoveCard = evberiaRemoveCard;
    this.evberiaLoader = evberiaLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentDirectPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentDirectPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps root equal to the
    // layout's top view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.evberia_fragment__direct_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentDirectPaymentBinding bind(@NonNull View rootView) {
    // Set before every lookup, so on a miss the code after the labelled block can name the view
    // that was not found.
    int id;
    missingId: {
      // The eleven lookups run in a fixed order. Each search covers rootView and all its
      // descendants, and the first null ends the block.
      id = R.id.evberia_toolbar;
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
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

      id = R.id.evberia_payment_methods;
      // The RecyclerView is only found here; setting its adapter and layout manager is left to the
      // caller.
      RecyclerView evberiaPaymentMethods = rootView.findViewById(id);
      if (evberiaPaymentMethods == null) {
        break missingId;
      }

      id = R.id.evberia_accept_container;
      LinearLayout evberiaAcceptContainer = rootView.findViewById(id);
      if (evberiaAcceptContainer == null) {
        break missingId;
      }

      id = R.id.evberia_accept_fee_checkbox;
      // Assigning to a CheckBox fixes the type that findViewById returns, so a different view
      // class under this id throws ClassCastException instead of breaking out.
      CheckBox evberiaAcceptFeeCheckbox = rootView.findViewById(id);
      if (evberiaAcceptFeeCheckbox == null) {
        break missingId;
      }

      id = R.id.evberia_accept_fee_text;
      TextView evberiaAcceptFeeText = rootView.findViewById(id);
      if (evberiaAcceptFeeText == null) {
        break missingId;
      }

      id = R.id.evberia_fee_info;
      ImageView evberiaFeeInfo = rootView.findViewById(id);
      if (evberiaFeeInfo == null) {
        break missingId;
      }

      id = R.id.evberia_proceed;
      Button evberiaProceed = rootView.findViewById(id);
      if (evberiaProceed == null) {
        break missingId;
      }

      id = R.id.evberia_remove_card;
      Button evberiaRemoveCard = rootView.findViewById(id);
      if (evberiaRemoveCard == null) {
        break missingId;
      }

      id = R.id.evberia_loader;
      ProgressBar evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      // Reached only after all eleven views were found. rootView is cast, so a layout whose root
      // is not a LinearLayout fails here.
      return new EvberiaFragmentDirectPaymentBinding((LinearLayout) rootView, evberiaToolbar, evberiaMerchantName, evberiaPaymentAmount, evberiaPaymentMethods, evberiaAcceptContainer, evberiaAcceptFeeCheckbox, evberiaAcceptFeeText, evberiaFeeInfo, evberiaProceed, evberiaRemoveCard, evberiaLoader);
    }
    // This is the resource name of the missing id, for example one ending in id/evberia_fee_info
    // when that icon is absent but every view before it exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
