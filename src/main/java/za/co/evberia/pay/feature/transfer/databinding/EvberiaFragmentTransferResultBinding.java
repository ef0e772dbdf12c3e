// View binding of evberia_fragment__transfer_result, written in the form the view binder generates.
package za.co.evberia.pay.feature.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.transfer.R;

/**
 * Holds the seven views of evberia_fragment__transfer_result: six TextViews and the close Button.
 * Only bind creates instances, and it does so after every view is found, so none of the public
 * fields is ever null.
 */
public final class EvberiaFragmentTransferResultBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts the inflated root to one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evberiaResultTitle;

  @NonNull
  public final TextView evberiaAmount;

  @NonNull
  public final TextView evberiaLabel;

  @NonNull
  public final TextView evberiaDate;

  @NonNull
  public final TextView evberiaReference;

  @NonNull
  public final TextView evberiaTransferId;

  @NonNull
  public final Button evberiaClose;

  private EvberiaFragmentTransferResultBinding(@NonNull LinearLayout rootView, @NonNull TextView evberiaResultTitle, @NonNull TextView evberiaAmount, @NonNull TextView evberiaLabel, @NonNull TextView evberiaDate, @NonNull TextView evberiaReference, @NonNull TextView evberiaTransferId, @NonNull Button evberiaClose) {
    this.rootView = rootView;
    this.evberiaResultTitle = evberiaResultTitle;
    this.evberiaAmount = evberiaAmount;
    this.evberiaLabel = evberiaLabel;
    this.evberiaDate = evberiaDate;
    this.evberiaReference = evberiaReference;
    this.evberiaTransferId = evberiaTransferId;
    this.evberiaClose = evberiaClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentTransferResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentTransferResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false. The manual addView below is the
    // only attachment, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.evberia_fragment__transfer_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups and the missing-view check happen in bind, so both inflate overloads share
    // them.
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentTransferResultBinding bind(@NonNull View rootView) {
    int id;
    // Each view's id is assigned before its lookup, so when a lookup returns null, id still holds
    // that view's id at the break. For example, if evberia_date is absent, the title, amount and
    // label lookups succeed. The break then leaves id equal to R.id.evberia_date, and the
    // reference, transfer id and close lookups are skipped.
    missingId: {
      id = R.id.evberia_result_title;
      TextView evberiaResultTitle = rootView.findViewById(id);
      if (evberiaResultTitle == null) {
        break missingId;
      }

      id = R.id.evberia_amount;
      TextView evberiaAmount = rootView.findViewById(id);
      if (evberiaAmount == null) {
        break missingId;
      }

      // evberia_label is also looked up by the create-transfer binding. Each binding searches only
      // its own inflated tree, so the shared id does not clash.
      id = R.id.evberia_label;
      TextView evberiaLabel = rootView.findViewById(id);
      if (evberiaLabel == null) {
        break missingId;
      }

      id = R.id.evberia_date;
      TextView evberiaDate = rootView.findViewById(id);
      if (evberiaDate == null) {
        break missingId;
      }

      id = R.id.evberia_reference;
      TextView evberiaReference = rootView.findViewById(id);
      if (evberiaReference == null) {
        break missingId;
      }

      id = R.id.evberia_transfer_id;
      TextView evberiaTransferId = rootView.findViewById(id);
      if (evberiaTransferId == null) {
        break missingId;
      }

      id = R.id.evberia_close;
      // The close control must be a Button. findViewById is generic, so a different widget type
      // under this id would fail with a ClassCastException rather than return null.
      Button evberiaClose = rootView.findViewById(id);
      if (evberiaClose == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups returned views. The cast of the root to
      // LinearLayout is the only remaining way to fail.
      return new EvberiaFragmentTransferResultBinding((LinearLayout) rootView, evberiaResultTitle, evberiaAmount, evberiaLabel, evberiaDate, evberiaReference, evberiaTransferId, evberiaClose);
    }
    // Only the first missing id is reported, even if several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
