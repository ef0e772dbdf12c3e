// View binding of evberia_view__use_method, written in the form the view binder generates.
package za.co.evberia.pay.feature.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.pay.R;

/**
 * Holds a LinearLayout root with five views: two FrameLayout options each paired with a TextView,
 * and a fifth option that is itself a TextView.
 */
public final class EvberiaViewUseMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed FrameLayout; a view of another type under evberia_ozow_option fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final FrameLayout evberiaOzowOption;

  @NonNull
  public final TextView evberiaOzowText;

  @NonNull
  public final FrameLayout evberiaCardOption;

  @NonNull
  public final TextView evberiaCardText;

  /**
   * A TextView rather than a container, unlike the two FrameLayout options above it.
   */
  @NonNull
  public final TextView evberiaEftOption;

  private EvberiaViewUseMethodBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout evberiaOzowOption, @NonNull TextView evberiaOzowText, @NonNull FrameLayout evberiaCardOption, @NonNull TextView evberiaCardText, @NonNull TextView evberiaEftOption) {
    this.rootView = rootView;
    this.evberiaOzowOption = evberiaOzowOption;
    this.evberiaOzowText = evberiaOzowText;
    this.evberiaCardOption = evberiaCardOption;
    this.evberiaCardText = evberiaCardText;
    this.evberiaEftOption = evberiaEftOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaViewUseMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so addView is never reached from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaViewUseMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; adding the root happens below, and with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.evberia_view__use_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaViewUseMethodBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run top to bottom and the first null breaks out with id naming that view,
    // so a layout lacking both text views reports only evberia_ozow_text.
    missingId: {
      id = R.id.evberia_ozow_option;
      FrameLayout evberiaOzowOption = rootView.findViewById(id);
      if (evberiaOzowOption == null) {
        break missingId;
      }

      id = R.id.evberia_ozow_text;
      TextView evberiaOzowText = rootView.findViewById(id);
      if (evberiaOzowText == null) {
        break missingId;
      }

      id = R.id.evberia_card_option;
      FrameLayout evberiaCardOption = rootView.findViewById(id);
      if (evberiaCardOption == null) {
        break missingId;
      }

      id = R.id.evberia_card_text;
      TextView evberiaCardText = rootView.findViewById(id);
      if (evberiaCardText == null) {
        break missingId;
      }

      id = R.id.evberia_eft_option;
      TextView evberiaEftOption = rootView.findViewById(id);
      if (evberiaEftOption == null) {
        break missingId;
      }

      return new EvberiaViewUseMethodBinding((LinearLayout) rootView, evberiaOzowOption, evberiaOzowText, evberiaCardOption, evberiaCardText, evberiaEftOption);
    }
    // Converts that id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
