// View binding of evberia_fragment__token_editor, written in the form the view binder generates.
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
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.common.presentation.views.TabIndicatorView;
import za.co.evberia.pay.feature.tokens.R;
import za.co.evberia.pay.feature.tokens.views.NonSwipeViewPager;

/**
 * Binding for the token editor screen: a toolbar, a tab indicator, a loader, a pager whose swiping
 * can be switched off and a next button, all found under one LinearLayout root.
 */
public final class EvberiaFragmentTokenEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar evberiaToolbar;

  @NonNull
  public final TabIndicatorView evberiaTabIndicator;

  @NonNull
  public final ProgressBar evberiaLoader;

  @NonNull
  public final NonSwipeViewPager evberiaAddTokenPager;

  @NonNull
  public final Button evberiaNext;

  private EvberiaFragmentTokenEditorBinding(@NonNull LinearLayout rootView, @NonNull Toolbar evberiaToolbar, @NonNull TabIndicatorView evberiaTabIndicator, @NonNull ProgressBar evberiaLoader, @NonNull NonSwipeViewPager evberiaAddTokenPager, @NonNull Button evberiaNext) {
    this.rootView = rootView;
    this.evberiaToolbar = evberiaToolbar;
    this.evberiaTabIndicator = evberiaTabIndicator;
    this.evberiaLoader = evberiaLoader;
    this.evberiaAddTokenPager = evberiaAddTokenPager;
    this.evberiaNext = evberiaNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentTokenEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent only to derive LayoutParams. The root is added separately, and
   * only when attachToParent is true.
   */
  @NonNull
  public static EvberiaFragmentTokenEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.evberia_fragment__token_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentTokenEditorBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that, after a break, it names the view whose lookup came
    // back null.
    int id;
    missingId: {
      // Views are looked up in a fixed order: toolbar, tab indicator, loader, pager, next. The
      // first one absent stops the search, so only that one is reported even if later ones are
      // also missing.
      id = R.id.evberia_toolbar;
      Toolbar evberiaToolbar = rootView.findViewById(id);
      if (evberiaToolbar == null) {
        break missingId;
      }

      id = R.id.evberia_tab_indicator;
      TabIndicatorView evberiaTabIndicator = rootView.findViewById(id);
      if (evberiaTabIndicator == null) {
        break missingId;
      }

      id = R.id.evberia_loader;
      ProgressBar evberiaLoader = rootView.findViewById(id);
      if (evberiaLoader == null) {
        break missingId;
      }

      id = R.id.evberia_add_token_pager;
      // findViewById is generic, so the result is assigned straight to NonSwipeViewPager. A view
      // with this id of another type would fail at this assignment with ClassCastException.
      NonSwipeViewPager evberiaAddTokenPager = rootView.findViewById(id);
      if (evberiaAddTokenPager == null) {
        break missingId;
      }

      id = R.id.evberia_next;
      Button evberiaNext = rootView.findViewById(id);
      if (evberiaNext == null) {
        break missingId;
      }

      return new EvberiaFragmentTokenEditorBinding((LinearLayout) rootView, evberiaToolbar, evberiaTabIndicator, evberiaLoader, evberiaAddTokenPager, evberiaNext);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
