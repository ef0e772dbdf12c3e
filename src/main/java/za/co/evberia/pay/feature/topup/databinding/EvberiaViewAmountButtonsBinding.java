// View binding of evberia_view__amount_buttons, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;

/**
 * Binds evberia_view__amount_buttons: four required Buttons, evberiaGb1 to evberiaGb4, under a
 * LinearLayout root.
 */
public final class EvberiaViewAmountButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button evberiaGb1;

  @NonNull
  public final Button evberiaGb2;

  @NonNull
  public final Button evberiaGb3;

  @NonNull
  public final Button evberiaGb4;

  /**
   * Only bind calls this, after all four lookups succeed, so the fields can be read without null
   * checks.
   */
  private EvberiaViewAmountButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button evberiaGb1, @NonNull Button evberiaGb2, @NonNull Button evberiaGb3, @NonNull Button evberiaGb4) {
    this.rootView = rootView;
    this.evberiaGb1 = evberiaGb1;
    this.evberiaGb2 = evberiaGb2;
    this.evberiaGb3 = evberiaGb3;
    this.evberiaGb4 = evberiaGb4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching; the caller places the returned root itself.
   */
  @NonNull
  public static EvberiaViewAmountButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaViewAmountButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by inflate, so true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.evberia_view__amount_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaViewAmountButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run gb1 to gb4; if gb1 and gb2 exist and gb3 is absent, id is left as
    // R.id.evberia_gb3 and that name is reported, with gb4 never checked.
    missingId: {
      id = R.id.evberia_gb1;
      Button evberiaGb1 = rootView.findViewById(id);
      if (evberiaGb1 == null) {
        break missingId;
      }

      id = R.id.evberia_gb2;
      Button evberiaGb2 = rootView.findViewById(id);
      if (evberiaGb2 == null) {
        break missingId;
      }

      id = R.id.evberia_gb3;
      Button evberiaGb3 = rootView.findViewById(id);
      if (evberiaGb3 == null) {
        break missingId;
      }

      id = R.id.evberia_gb4;
      Button evberiaGb4 = rootView.findViewById(id);
      if (evberiaGb4 == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new EvberiaViewAmountButtonsBinding((LinearLayout) rootView, evberiaGb1, evberiaGb2, evberiaGb3, evberiaGb4);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
