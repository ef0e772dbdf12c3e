// View binding of evberia_view__search_box, written in the form the view binder generates.
package za.co.evberia.pay.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.sdk.R;

/**
 * Binding for the search box layout, holding its icon and text field. The search wallet binding
 * calls bind on the included view rather than inflate.
 */
public final class EvberiaViewSearchBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText editText;

  private EvberiaViewSearchBoxBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull EditText editText) {
    this.rootView = rootView;
    this.icon = icon;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaViewSearchBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaViewSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies only layout params. attachToParent adds the view
    // afterwards.
    View root = inflater.inflate(R.layout.evberia_view__search_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaViewSearchBoxBinding bind(@NonNull View rootView) {
    int id;
    // The ids icon and edit_text are searched only inside rootView, so views with those ids
    // elsewhere on the screen are not picked up. When the block breaks, id holds the last one
    // tried.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // The cast requires the box's root to be a LinearLayout.
      return new EvberiaViewSearchBoxBinding((LinearLayout) rootView, icon, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An included box missing its text field surfaces here, even when it is bound from the outer
    // screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
