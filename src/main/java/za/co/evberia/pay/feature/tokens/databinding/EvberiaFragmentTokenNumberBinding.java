// View binding of evberia_fragment__token_number, written in the form the view binder generates.
package za.co.evberia.pay.feature.tokens.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.tokens.R;

/**
 * Binding for the token-number entry layout. The text input container and its edit text are bound
 * as separate fields, along with the evberia_nfc_enabled text view.
 */
public final class EvberiaFragmentTokenNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextInputLayout shows its hint and error on this container rather than on the inner edit text.
   */
  @NonNull
  public final TextInputLayout evberiaTokenNumberContainer;

  @NonNull
  public final TextInputEditText evberiaTokenNumber;

  @NonNull
  public final TextView evberiaNfcEnabled;

  private EvberiaFragmentTokenNumberBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout evberiaTokenNumberContainer, @NonNull TextInputEditText evberiaTokenNumber, @NonNull TextView evberiaNfcEnabled) {
    this.rootView = rootView;
    this.evberiaTokenNumberContainer = evberiaTokenNumberContainer;
    this.evberiaTokenNumber = evberiaTokenNumber;
    this.evberiaNfcEnabled = evberiaNfcEnabled;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentTokenNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentTokenNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed, so this class can inflate only this layout; any other view can
    // only be bound through bind.
    View root = inflater.inflate(R.layout.evberia_fragment__token_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all three views are found. Otherwise it falls through to the exception,
   * naming the first missing id in the order container, number, NFC text.
   */
  @NonNull
  public static EvberiaFragmentTokenNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.evberia_token_number_container;
      // Lookups search the whole subtree under rootView, so these views may be nested at any
      // depth, for example the edit text inside the container.
      TextInputLayout evberiaTokenNumberContainer = rootView.findViewById(id);
      if (evberiaTokenNumberContainer == null) {
        break missingId;
      }

      id = R.id.evberia_token_number;
      TextInputEditText evberiaTokenNumber = rootView.findViewById(id);
      if (evberiaTokenNumber == null) {
        break missingId;
      }

      id = R.id.evberia_nfc_enabled;
      TextView evberiaNfcEnabled = rootView.findViewById(id);
      if (evberiaNfcEnabled == null) {
        break missingId;
      }

      return new EvberiaFragmentTokenNumberBinding((LinearLayout) rootView, evberiaTokenNumberContainer, evberiaTokenNumber, evberiaNfcEnabled);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returned, so callers such as the inflate overloads never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
