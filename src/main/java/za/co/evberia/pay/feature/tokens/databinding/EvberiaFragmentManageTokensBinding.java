// View binding of evberia_fragment__manage_tokens, written in the form the view binder generates.
package za.co.evberia.pay.feature.tokens.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.tokens.R;

/**
 * Holds the token list screen's LinearLayout root and five views under it: toolbar, progress bar,
 * SwipeRefreshLayout, RecyclerView and button, all resolved by bind.
 */
public final class EvberiaFragmentManageTokensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar evberiaToolbar;

  @NonNull
  public final ProgressBar evberiaLoader;

  /**
   * The androidx SwipeRefreshLayout class, not a platform widget, so the layout must use that
   * class under evberia_swipe_refresh or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout evberiaSwipeRefresh;

  @NonNull
  public final RecyclerView evberiaTokens;

  @NonNull
  public final Button evberiaLinkToken;

  private EvberiaFragmentManageTokensBinding(@NonNull LinearLayout rootView, @NonNull Toolbar evberiaToolbar, @NonNull ProgressBar evberiaLoader, @NonNull SwipeRefreshLayout evberiaSwipeRefresh, @NonNull RecyclerView evberiaTokens, @NonNull Button evberiaLinkToken) {
    this.rootView = rootView;
    this.evberiaToolbar = evberiaToolbar;
    this.evberiaLoader = evberiaLoader;
    this.evberiaSwipeRefresh = evberiaSwipeRefresh;
    this.evberiaTokens = evberiaTokens;
    this.evberiaLinkToken = evberiaLinkToken;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentManageTokensBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is inflated with no container to build
    // its layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentManageTokensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is asked for, then adds the root below; attachToParent
    // true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.evberia_fragment__manage_tokens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentManageTokensBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so at any break id names the view that came back null;
    // with the toolbar and loader found and evberia_swipe_refresh absent, the message names
    // evberia_swipe_refresh and the list and button are not searched.
    missingId: {
      id = R.id.evberia_toolbar;
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
        break missingId;
      }

      id = R.id.evberia_loader;
      ProgressBar evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      id = R.id.evberia_swipe_refresh;
      SwipeRefreshLayout evberiaSwipeRefresh = rootView.findViewById(id);
      if (evberiaSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.evberia_tokens;
      RecyclerView evberiaTokens = rootView.findViewById(id);
      if (evberiaTokens == null) {
        break missingId;
      }

      id = R.id.evberia_link_token;
      Button evberiaLinkToken = rootView.findViewById(id);
      if (evberiaLinkToken == null) {
        break missingId;
      }

      // Reached only with all five views present; the root must be a LinearLayout for the cast to
      // pass.
      return new EvberiaFragmentManageTokensBinding((LinearLayout) rootView, evberiaToolbar, evberiaLoader, evberiaSwipeRefresh, evberiaTokens, evberiaLinkToken);
    }
    // Builds the message from the resource name of the id left by the break rather than its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
