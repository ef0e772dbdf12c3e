/*
 * Holds the views of the activity_finance layout, together with nine bindable values: four amount
 * Strings, two Integer item counts and three Boolean switches. The views are RecyclerViews,
 * LinearLayouts, RelativeLayouts, TextViews, a ConstraintLayout, a SwipeRefreshLayout and a
 * NestedScrollView. Every setter is abstract, so a concrete subclass decides when a value reaches
 * the views; the getters here only return the stored fields. The static inflate overloads route
 * through ViewDataBinding.inflateInternal with this layout, and the bind overloads wrap a view
 * already inflated from it. Overloads without a component fill in DataBindingUtil's default
 * component.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrivex.principalplus.R;

public abstract class ActivityFinanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout accountProjectContainer;

  @NonNull
  public final LinearLayout accountStatementContainer;

  @NonNull
  public final RecyclerView accountStatementList;

  @NonNull
  public final LinearLayout cashless;

  /**
   * currency1 to currency4 share a type, so they are told apart only by their constructor
   * position.
   */
  @NonNull
  public final TextView currency1;

  @NonNull
  public final TextView currency2;

  @NonNull
  public final TextView currency3;

  @NonNull
  public final TextView currency4;

  @NonNull
  public final RelativeLayout emptyData;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RelativeLayout financeDisabled;

  @NonNull
  public final ConstraintLayout focusContainer;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView invoicedAmountText;

  @NonNull
  public final TextView openingBalanceText;

  @NonNull
  public final TextView paidText;

  @NonNull
  public final RecyclerView projectsList;

  @NonNull
  public final TextView pullToRefreshText;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Amounts are kept as the Strings callers pass in; nothing here parses or formats them, so any
   * formatting has to happen before the setter is called.
   */
  @Bindable
  protected String mRemainingTotal;

  @Bindable
  protected String mOpeningBalance;

  @Bindable
  protected String mInvoicedAmount;

  @Bindable
  protected String mPaidAmount;

  /**
   * Boxed Integers that may be null; unboxing a null from getRemainingItemSize or
   * getPaymentItemSize throws NullPointerException.
   */
  @Bindable
  protected Integer mRemainingItemSize;

  @Bindable
  protected Integer mPaymentItemSize;

  /**
   * Boxed Booleans, likewise nullable; comparing with Boolean.TRUE avoids the NullPointerException
   * a bare unbox of null would raise.
   */
  @Bindable
  protected Boolean mShowAccountStatements;

  @Bindable
  protected Boolean mShowProjects;

  @Bindable
  protected Boolean mShowFees;

  /**
   * Parameters follow the alphabetical order of the view names. Several neighbours share a type,
   * such as currency1 to currency4 or the two RecyclerViews, so a subclass that swaps two of them
   * still compiles but binds the wrong views.
   */
  protected ActivityFinanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout accountProjectContainer, LinearLayout accountStatementContainer,
      RecyclerView accountStatementList, LinearLayout cashless, TextView currency1,
      TextView currency2, TextView currency3, TextView currency4, RelativeLayout emptyData,
      TextView emptyText, RelativeLayout financeDisabled, ConstraintLayout focusContainer,
      TextView help, TextView invoicedAmountText, TextView openingBalanceText, TextView paidText,
      RecyclerView projectsList, TextView pullToRefreshText, SwipeRefreshLayout refresh,
      TextView remainingText, NestedScrollView scrollView) {
    // _localFieldCount is forwarded to ViewDataBinding, which sizes its observer slots with it.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountProjectContainer = accountProjectContainer;
    this.accountStatementContainer = accountStatementContainer;
    this.accountStatementList = accountStatementList;
    this.cashless = cashless;
    this.currency1 = currency1;
    this.currency2 = currency2;
    this.currency3 = currency3;
    this.currency4 = currency4;
    this.emptyData = emptyData;
    this.emptyText = emptyText;
    this.financeDisabled = financeDisabled;
    this.focusContainer = focusContainer;
    this.help = help;
    this.invoicedAmountText = invoicedAmountText;
    this.openingBalanceText = openingBalanceText;
    this.paidText = paidText;
    this.projectsList = projectsList;
    this.pullToRefreshText = pullToRefreshText;
    this.refresh = refresh;
    this.remainingText = remainingText;
    this.scrollView = scrollView;
  }

  /**
   * Abstract: the subclass decides whether storing a new total also schedules a rebind.
   */
  public abstract void setRemainingTotal(@Nullable String remainingTotal);

  @Nullable
  public String getRemainingTotal() {
    return mRemainingTotal;
  }

  public abstract void setOpeningBalance(@Nullable String openingBalance);

  @Nullable
  public String getOpeningBalance() {
    return mOpeningBalance;
  }

  public abstract void setInvoicedAmount(@Nullable String invoicedAmount);

  @Nullable
  public String getInvoicedAmount() {
    return mInvoicedAmount;
  }

  public abstract void setPaidAmount(@Nullable String paidAmount);

  @Nullable
  public String getPaidAmount() {
    return mPaidAmount;
  }

  /**
   * Null is accepted here, as with every setter in this class.
   */
  public abstract void setRemainingItemSize(@Nullable Integer remainingItemSize);

  @Nullable
  public Integer getRemainingItemSize() {
    return mRemainingItemSize;
  }

  public abstract void setPaymentItemSize(@Nullable Integer paymentItemSize);

  @Nullable
  public Integer getPaymentItemSize() {
    return mPaymentItemSize;
  }

  /**
   * Together with setShowProjects and setShowFees, these setters take the three switches a
   * subclass reads when it rebinds.
   */
  public abstract void setShowAccountStatements(@Nullable Boolean showAccountStatements);

  @Nullable
  public Boolean getShowAccountStatements() {
    return mShowAccountStatements;
  }

  public abstract void setShowProjects(@Nullable Boolean showProjects);

  @Nullable
  public Boolean getShowProjects() {
    return mShowProjects;
  }

  public abstract void setShowFees(@Nullable Boolean showFees);

  @Nullable
  public Boolean getShowFees() {
    return mShowFees;
  }

  @NonNull
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both non-deprecated inflate overloads end here or at the no-parent variant below, so
    // R.layout.activity_finance is the only layout this class inflates.
    return ViewDataBinding.<ActivityFinanceBinding>inflateInternal(inflater, R.layout.activity_finance, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the root view comes back detached.
    return ViewDataBinding.<ActivityFinanceBinding>inflateInternal(inflater, R.layout.activity_finance, null, false, component);
  }

  public static ActivityFinanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFinanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_finance.
    return (ActivityFinanceBinding)bind(component, view, R.layout.activity_finance);
  }
}
