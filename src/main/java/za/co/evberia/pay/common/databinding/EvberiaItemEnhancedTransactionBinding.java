// View binding of evberia_item__enhanced_transaction, written in the form the view binder generates.
package za.co.evberia.pay.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.common.R;

/**
 * Binding for one enhanced transaction list item: two images, a label, a date and an amount text
 * under a LinearLayout root, all looked up once by bind.
 */
public final class EvberiaItemEnhancedTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView evberiaImageContainer;

  @NonNull
  public final ImageView evberiaImage;

  @NonNull
  public final TextView evberiaLabel;

  @NonNull
  public final TextView evberiaDate;

  @NonNull
  public final TextView sticttAmount;

  private EvberiaItemEnhancedTransactionBinding(@NonNull LinearLayout rootView, @NonNull ImageView evberiaImageContainer, @NonNull ImageView evberiaImage, @NonNull TextView evberiaLabel, @NonNull TextView evberiaDate, @NonNull TextView sticttAmount) {
    this.rootView = rootView;
    this.evberiaImageContainer = evberiaImageContainer;
    this.evberiaImage = evberiaImage;
    this.evberiaLabel = evberiaLabel;
    this.evberiaDate = evberiaDate;
    this.sticttAmount = sticttAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaItemEnhancedTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the item is inflated detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaItemEnhancedTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false so it returns the item's own root for bind; attaching, if asked
    // for, is done afterwards.
    View root = inflater.inflate(R.layout.evberia_item__enhanced_transaction, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaItemEnhancedTransactionBinding bind(@NonNull View rootView) {
    int id;
    // Each findViewById result is checked before the next lookup, and a null one jumps to the
    // error path with id naming that view. For example, a layout lacking evberia_date fails there,
    // even if stictt_amount is also missing.
    missingId: {
      id = R.id.evberia_image_container;
      ImageView evberiaImageContainer = rootView.findViewById(id);
      if (evberiaImageContainer == null) {
        break missingId;
      }

      id = R.id.evberia_image;
      ImageView evberiaImage = rootView.findViewById(id);
      if (evberiaImage == null) {
        break missingId;
      }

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

      // The amount view is found under stictt_amount, not an evberia_ name, so the layout must
      // keep exactly that ID.
      id = R.id.stictt_amount;
      TextView sticttAmount = rootView.findViewById(id);
      if (sticttAmount == null) {
        break missingId;
      }

      // All five views are present. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new EvberiaItemEnhancedTransactionBinding((LinearLayout) rootView, evberiaImageContainer, evberiaImage, evberiaLabel, evberiaDate, sticttAmount);
    }
    // Names the first missing view in the exception message by its resource name rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
