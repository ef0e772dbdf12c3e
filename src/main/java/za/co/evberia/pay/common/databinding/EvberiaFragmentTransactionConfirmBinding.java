// View binding of evberia_fragment__transaction_confirm, written in the form the view binder generates.
package za.co.evberia.pay.common.databinding;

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
import za.co.evberia.pay.common.R;

/**
 * Binding for the transaction confirmation layout. bind finds the title, message, name and amount
 * text views, the close image and the confirm button under a LinearLayout root and stores them in
 * public final fields.
 */
public final class EvberiaFragmentTransactionConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evberiaTitle;

  @NonNull
  public final TextView evberiaMessage;

  @NonNull
  public final TextView evberiaName;

  @NonNull
  public final TextView evberiaAmount;

  @NonNull
  public final ImageView evberiaClose;

  @NonNull
  public final Button evberiaConfirm;

  private EvberiaFragmentTransactionConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView evberiaTitle, @NonNull TextView evberiaMessage, @NonNull TextView evberiaName, @NonNull TextView evberiaAmount, @NonNull ImageView evberiaClose, @NonNull Button evberiaConfirm) {
    this.rootView = rootView;
    this.evberiaTitle = evberiaTitle;
    this.evberiaMessage = evberiaMessage;
    this.evberiaName = evberiaName;
    this.evberiaAmount = evberiaAmount;
    this.evberiaClose = evberiaClose;
    this.evberiaConfirm = evberiaConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentTransactionConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentTransactionConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // rather than the inflated root. When attachToParent is true, the root is attached with a
    // separate addView.
    View root = inflater.inflate(R.layout.evberia_fragment__transaction_confirm, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentTransactionConfirmBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so the error path after it can read the last ID
    // tried.
    int id;
    // The lookups run in field order, and the first view not found breaks out. Only that first
    // missing view is reported. For example, if both evberia_name and evberia_close are absent,
    // the message names evberia_name.
    missingId: {
      id = R.id.evberia_title;
      TextView evberiaTitle = rootView.findViewById(id);
      if (evberiaTitle == null) {
        break missingId;
      }

      id = R.id.evberia_message;
      TextView evberiaMessage = rootView.findViewById(id);
      if (evberiaMessage == null) {
        break missingId;
      }

      id = R.id.evberia_name;
      TextView evberiaName = rootView.findViewById(id);
      if (evberiaName == null) {
        break missingId;
      }

      id = R.id.evberia_amount;
      TextView evberiaAmount = rootView.findViewById(id);
      if (evberiaAmount == null) {
        break missingId;
      }

      id = R.id.evberia_close;
      ImageView evberiaClose = rootView.findViewById(id);
      if (evberiaClose == null) {
        break missingId;
      }

      id = R.id.evberia_confirm;
      Button evberiaConfirm = rootView.findViewById(id);
      if (evberiaConfirm == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root is cast to LinearLayout, so a layout
      // with a different root type throws ClassCastException here.
      return new EvberiaFragmentTransactionConfirmBinding((LinearLayout) rootView, evberiaTitle, evberiaMessage, evberiaName, evberiaAmount, evberiaClose, evberiaConfirm);
    }
    // Converts the numeric ID of the missing view into its resource name, so the
    // NullPointerException message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
