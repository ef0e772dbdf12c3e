/*
 * Declares the binding type for the subscription-plan list row layout. It exposes the card view
 * and the bindable SubscriptionPlan, and leaves the setter to a subclass that schedules the view
 * update. The static inflate and bind factories all pass the layout id through ViewDataBinding,
 * with DataBindingUtil's default component when the caller gives none.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.SubscriptionPlan;

public abstract class ListItemSubscriptionPlanBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  /**
   * Read by getSubscriptionPlan and written by the subclass setter. It stays null until a plan is
   * set.
   */
  @Bindable
  protected SubscriptionPlan mSubscriptionPlan;

  protected ListItemSubscriptionPlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView card) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
  }

  /**
   * Implementations must store the plan and trigger a rebind so the row's text views follow it.
   */
  public abstract void setSubscriptionPlan(@Nullable SubscriptionPlan subscriptionPlan);

  @Nullable
  public SubscriptionPlan getSubscriptionPlan() {
    return mSubscriptionPlan;
  }

  @NonNull
  public static ListItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is passed on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<ListItemSubscriptionPlanBinding>inflateInternal(inflater, R.layout.list_item_subscription_plan, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and the view is not attached, so the root's layout params come from no
    // parent.
    return ViewDataBinding.<ListItemSubscriptionPlanBinding>inflateInternal(inflater, R.layout.list_item_subscription_plan, null, false, component);
  }

  public static ListItemSubscriptionPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSubscriptionPlanBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout. The result of bind is cast to this type.
    return (ListItemSubscriptionPlanBinding)bind(component, view, R.layout.list_item_subscription_plan);
  }
}
