// View binding of evberia_fragment__top_up, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;

/**
 * Holds the views of evberia_fragment__top_up, each found once by id; every public field is
 * non-null because bind throws before the constructor runs if any view is missing.
 */
public final class EvberiaFragmentTopUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evberiaTopupInfo;

  @NonNull
  public final ViewPager evberiaTopupPager;

  @NonNull
  public final TabLayout evberiaTopupTabs;

  private EvberiaFragmentTopUpBinding(@NonNull LinearLayout rootView, @NonNull TextView evberiaTopupInfo, @NonNull ViewPager evberiaTopupPager, @NonNull TabLayout evberiaTopupTabs) {
    this.rootView = rootView;
    this.evberiaTopupInfo = evberiaTopupInfo;
    this.evberiaTopupPager = evberiaTopupPager;
    this.evberiaTopupTabs = evberiaTopupTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout attributes, and the caller
    // must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here and attaching is done below, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.evberia_fragment__top_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentTopUpBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still naming the view that failed, so only that one
    // is reported even if later ones are missing too.
    missingId: {
      id = R.id.evberia_topup_info;
      TextView evberiaTopupInfo = rootView.findViewById(id);
      if (evberiaTopupInfo == null) {
        break missingId;
      }

      id = R.id.evberia_topup_pager;
      ViewPager evberiaTopupPager = rootView.findViewById(id);
      if (evberiaTopupPager == null) {
        break missingId;
      }

      id = R.id.evberia_topup_tabs;
      TabLayout evberiaTopupTabs = rootView.findViewById(id);
      if (evberiaTopupTabs == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException once all three views are found.
      return new EvberiaFragmentTopUpBinding((LinearLayout) rootView, evberiaTopupInfo, evberiaTopupPager, evberiaTopupTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
