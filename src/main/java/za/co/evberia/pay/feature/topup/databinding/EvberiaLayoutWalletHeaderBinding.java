// View binding of evberia_layout__wallet_header, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;

/**
 * Binds evberia_layout__wallet_header, whose views are placed straight into a caller's container;
 * the root is that container, kept as a plain View.
 */
public final class EvberiaLayoutWalletHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView evberiaBalance;

  @NonNull
  public final ContentLoadingProgressBar evberiaLoader;

  @NonNull
  public final Toolbar evberiaToolbar;

  private EvberiaLayoutWalletHeaderBinding(@NonNull View rootView, @NonNull TextView evberiaBalance, @NonNull ContentLoadingProgressBar evberiaLoader, @NonNull Toolbar evberiaToolbar) {
    this.rootView = rootView;
    this.evberiaBalance = evberiaBalance;
    this.evberiaLoader = evberiaLoader;
    this.evberiaToolbar = evberiaToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates into parent, attaching the layout's views to it, then binds parent itself, so the
   * binding's root is the container rather than a view from the layout.
   */
  @NonNull
  public static EvberiaLayoutWalletHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with the message "parent" before inflation,
    // since there is nothing to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.evberia_layout__wallet_header, parent);
    return bind(parent);
  }

  @NonNull
  public static EvberiaLayoutWalletHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a miss reports balance, loader or toolbar, whichever
    // fails first in that order.
    missingId: {
      id = R.id.evberia_balance;
      TextView evberiaBalance = rootView.findViewById(id);
      if (evberiaBalance == null) {
        break missingId;
      }

      id = R.id.evberia_loader;
      ContentLoadingProgressBar evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      id = R.id.evberia_toolbar;
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
        break missingId;
      }

      // No cast is made, so any View can be the root, unlike the bindings that need a LinearLayout
      // or ScrollView.
      return new EvberiaLayoutWalletHeaderBinding(rootView, evberiaBalance, evberiaLoader, evberiaToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
