// View binding of evberia_fragment__statement, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;

/**
 * Binding for the statement layout: a RecyclerView of transactions and a SwipeRefreshLayout, both
 * found under a LinearLayout root.
 */
public final class EvberiaFragmentStatementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView evberiaListTransactions;

  /**
   * Kept as a field separate from the list, so the refresh gesture and spinner are handled on this
   * view while items go to the RecyclerView.
   */
  @NonNull
  public final SwipeRefreshLayout evberiaSwipeRefresh;

  private EvberiaFragmentStatementBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView evberiaListTransactions, @NonNull SwipeRefreshLayout evberiaSwipeRefresh) {
    this.rootView = rootView;
    this.evberiaListTransactions = evberiaListTransactions;
    this.evberiaSwipeRefresh = evberiaSwipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvberiaFragmentStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for LayoutParams. Adding to parent happens below, and only
    // when requested.
    View root = inflater.inflate(R.layout.evberia_fragment__statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentStatementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is looked up before the refresh layout, so if both are missing only
      // evberia_list_transactions is named in the exception.
      id = R.id.evberia_list_transactions;
      // The search covers the whole tree below rootView, so the list is found even when it sits
      // inside the refresh layout.
      RecyclerView evberiaListTransactions = rootView.findViewById(id);
      if (evberiaListTransactions == null) {
        break missingId;
      }

      id = R.id.evberia_swipe_refresh;
      SwipeRefreshLayout evberiaSwipeRefresh = rootView.findViewById(id);
      if (evberiaSwipeRefresh == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new EvberiaFragmentStatementBinding((LinearLayout) rootView, evberiaListTransactions, evberiaSwipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
