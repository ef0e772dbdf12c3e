// View binding of evberia_fragment__bank_eft, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Holds the root LinearLayout and five views that must all be present. Instances come only from
 * bind, since the constructor is private.
 */
public final class EvberiaFragmentBankEftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar evberiaToolbar;

  @NonNull
  public final TextView evberiaInlineAccount;

  @NonNull
  public final TextView evberiaCopyReference;

  @NonNull
  public final Button evberiaDone;

  @NonNull
  public final ProgressBar evberiaLoader;

  private EvberiaFragmentBankEftBinding(@NonNull LinearLayout rootView, @NonNull Toolbar evberiaToolbar, @NonNull TextView evberiaInlineAccount, @NonNull TextView evberiaCopyReference, @NonNull Button evberiaDone, @NonNull ProgressBar evberiaLoader) {
    this.rootView = rootView;
    this.evberiaToolbar = evberiaToolbar;
    this.evberiaInlineAccount = evberiaInlineAccount;
    this.evberiaCopyReference = evberiaCopyReference;
    this.evberiaDone = evberiaDone;
    this.evberiaLoader = evberiaLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentBankEftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is created without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentBankEftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches the view itself, so root is always the layout's own top view. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.evberia_fragment__bank_eft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentBankEftBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break leaves it naming the first view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss: without the toolbar, the four views
      // below are never searched.
      id = R.id.evberia_toolbar;
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
        break missingId;
      }

      id = R.id.evberia_inline_account;
      TextView evberiaInlineAccount = rootView.findViewById(id);
      if (evberiaInlineAccount == null) {
        break missingId;
      }

      id = R.id.evberia_copy_reference;
      TextView evberiaCopyReference = rootView.findViewById(id);
      if (evberiaCopyReference == null) {
        break missingId;
      }

      id = R.id.evberia_done;
      Button evberiaDone = rootView.findViewById(id);
      if (evberiaDone == null) {
        break missingId;
      }

      id = R.id.evberia_loader;
      ProgressBar evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new EvberiaFragmentBankEftBinding((LinearLayout) rootView, evberiaToolbar, evberiaInlineAccount, evberiaCopyReference, evberiaDone, evberiaLoader);
    }
    // getResourceName gives the name in package:id/entry form, for example ending in
    // id/evberia_loader when only the loader is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
