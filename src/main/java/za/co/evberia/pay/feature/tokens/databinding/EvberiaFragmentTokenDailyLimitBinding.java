// View binding of evberia_fragment__token_daily_limit, written in the form the view binder generates.
package za.co.evberia.pay.feature.tokens.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.tokens.R;

/**
 * Holds the root LinearLayout and two child views of the daily-limit layout. The constructor is
 * private, so instances come only from bind, and every field is non-null once built.
 */
public final class EvberiaFragmentTokenDailyLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText evberiaTokenDailyLimit;

  @NonNull
  public final TextView evberiaDailyLimitHint;

  private EvberiaFragmentTokenDailyLimitBinding(@NonNull LinearLayout rootView, @NonNull EditText evberiaTokenDailyLimit, @NonNull TextView evberiaDailyLimitHint) {
    this.rootView = rootView;
    this.evberiaTokenDailyLimit = evberiaTokenDailyLimit;
    this.evberiaDailyLimitHint = evberiaDailyLimitHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * to one.
   */
  @NonNull
  public static EvberiaFragmentTokenDailyLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentTokenDailyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, and the root is added just below only when asked.
    // Passing parent still lets the inflater build LayoutParams that match it.
    View root = inflater.inflate(R.layout.evberia_fragment__token_daily_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentTokenDailyLimitBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to one error path while id still holds the
    // resource that was not found. For example, a missing hint view leaves id at
    // evberia_daily_limit_hint.
    missingId: {
      id = R.id.evberia_token_daily_limit;
      EditText evberiaTokenDailyLimit = rootView.findViewById(id);
      if (evberiaTokenDailyLimit == null) {
        break missingId;
      }

      id = R.id.evberia_daily_limit_hint;
      TextView evberiaDailyLimitHint = rootView.findViewById(id);
      if (evberiaDailyLimitHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new EvberiaFragmentTokenDailyLimitBinding((LinearLayout) rootView, evberiaTokenDailyLimit, evberiaDailyLimitHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
