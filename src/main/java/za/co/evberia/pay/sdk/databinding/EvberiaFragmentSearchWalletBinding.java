// View binding of evberia_fragment__search_wallet, written in the form the view binder generates.
package za.co.evberia.pay.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.sdk.R;

/**
 * Binding for the wallet search screen. It holds a toolbar, the included search box as its own
 * binding, a progress bar and the contacts list, all of them required.
 */
public final class EvberiaFragmentSearchWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar evberiaToolbar;

  /**
   * A nested binding rather than a view, so callers reach the box's icon and text field through
   * it.
   */
  @NonNull
  public final EvberiaViewSearchBoxBinding evberiaSearchBox;

  @NonNull
  public final ProgressBar evberiaLoader;

  @NonNull
  public final RecyclerView evberiaContacts;

  private EvberiaFragmentSearchWalletBinding(@NonNull LinearLayout rootView, @NonNull Toolbar evberiaToolbar, @NonNull EvberiaViewSearchBoxBinding evberiaSearchBox, @NonNull ProgressBar evberiaLoader, @NonNull RecyclerView evberiaContacts) {
    this.rootView = rootView;
    this.evberiaToolbar = evberiaToolbar;
    this.evberiaSearchBox = evberiaSearchBox;
    this.evberiaLoader = evberiaLoader;
    this.evberiaContacts = evberiaContacts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentSearchWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentSearchWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to the parent afterwards only when attachToParent
    // is true, as in the other bindings.
    View root = inflater.inflate(R.layout.evberia_fragment__search_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentSearchWalletBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order toolbar, search box, loader, contacts. The first missing one
    // stops the block, and its id is reported below.
    missingId: {
      id = R.id.evberia_toolbar;
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
        break missingId;
      }

      id = R.id.evberia_search_box;
      View evberiaSearchBox = rootView.findViewById(id);
      if (evberiaSearchBox == null) {
        break missingId;
      }
      // The included box is bound by its own bind. If its icon or edit_text is missing, that bind
      // throws its own exception, before loader and contacts are checked.
      EvberiaViewSearchBoxBinding binding_evberiaSearchBox = EvberiaViewSearchBoxBinding.bind(evberiaSearchBox);

      id = R.id.evberia_loader;
      ProgressBar evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      id = R.id.evberia_contacts;
      RecyclerView evberiaContacts = rootView.findViewById(id);
      if (evberiaContacts == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new EvberiaFragmentSearchWalletBinding((LinearLayout) rootView, evberiaToolbar, binding_evberiaSearchBox, evberiaLoader, evberiaContacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without the progress bar fails with a message naming that bar's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
