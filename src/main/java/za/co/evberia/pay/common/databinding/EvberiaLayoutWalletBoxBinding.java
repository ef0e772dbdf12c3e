// View binding of evberia_layout__wallet_box, written in the form the view binder generates.
package za.co.evberia.pay.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.common.R;

/**
 * Binding for the wallet box layout, whose views are inflated straight into a caller-supplied
 * parent. The root held here is that parent, and the balance amount text is found beneath it.
 */
public final class EvberiaLayoutWalletBoxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView evberiaBalanceAmount;

  private EvberiaLayoutWalletBoxBinding(@NonNull View rootView, @NonNull TextView evberiaBalanceAmount) {
    this.rootView = rootView;
    this.evberiaBalanceAmount = evberiaBalanceAmount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaLayoutWalletBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull does not stop a null at run time, and this layout cannot
    // be inflated without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so bind then searches parent
    // instead of a separate root.
    inflater.inflate(R.layout.evberia_layout__wallet_box, parent);
    return bind(parent);
  }

  @NonNull
  public static EvberiaLayoutWalletBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.evberia_balance_amount;
      TextView evberiaBalanceAmount = rootView.findViewById(id);
      if (evberiaBalanceAmount == null) {
        break missingId;
      }

      // No cast, unlike the other bindings: any View can be the root, because the root is simply
      // the parent passed in.
      return new EvberiaLayoutWalletBoxBinding(rootView, evberiaBalanceAmount);
    }
    // Reports the missing balance view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
