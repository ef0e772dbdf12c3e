// View binding of stictt_fragment__top_up_free, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;

/**
 * Binds stictt_fragment__top_up_free: three required TextViews, evberiaCopyReference,
 * evberiaInlineAccount and evberiaTopUpQuery, under a LinearLayout root.
 */
public final class SticttFragmentTopUpFreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evberiaCopyReference;

  @NonNull
  public final TextView evberiaInlineAccount;

  @NonNull
  public final TextView evberiaTopUpQuery;

  /**
   * Private, so only bind builds an instance; the three TextViews share a type, so bind's
   * positional call must keep the order copy reference, inline account, top-up query.
   */
  private SticttFragmentTopUpFreeBinding(@NonNull LinearLayout rootView, @NonNull TextView evberiaCopyReference, @NonNull TextView evberiaInlineAccount, @NonNull TextView evberiaTopUpQuery) {
    this.rootView = rootView;
    this.evberiaCopyReference = evberiaCopyReference;
    this.evberiaInlineAccount = evberiaInlineAccount;
    this.evberiaTopUpQuery = evberiaTopUpQuery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate: the root has no layout params until the caller adds it.
   */
  @NonNull
  public static SticttFragmentTopUpFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SticttFragmentTopUpFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflate; attachToParent true adds the root afterwards, which throws if
    // parent is null.
    View root = inflater.inflate(R.layout.stictt_fragment__top_up_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SticttFragmentTopUpFreeBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id left on it, and the ids after it are not
    // checked.
    missingId: {
      id = R.id.evberia_copy_reference;
      TextView evberiaCopyReference = rootView.findViewById(id);
      if (evberiaCopyReference == null) {
        break missingId;
      }

      id = R.id.evberia_inline_account;
      TextView evberiaInlineAccount = rootView.findViewById(id);
      if (evberiaInlineAccount == null) {
        break missingId;
      }

      id = R.id.evberia_top_up_query;
      TextView evberiaTopUpQuery = rootView.findViewById(id);
      if (evberiaTopUpQuery == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new SticttFragmentTopUpFreeBinding((LinearLayout) rootView, evberiaCopyReference, evberiaInlineAccount, evberiaTopUpQuery);
    }
    // For example, without evberia_inline_account the message names that id in its full
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
