/*
 * Declares typed references to the views of the subscription layout and five bindable variables: a
 * User, a status colour resource, a valid-until string, a paid plan name and a Context. It also
 * provides static inflate and bind entry points for R.layout.activity_subscription. The views are
 * fixed at construction. Each setter is abstract, so a subclass decides whether and how a change
 * reaches the views, while each getter returns the stored field.
 */
package com.torrivex.principalplus.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.User;

public abstract class ActivitySubscriptionBinding extends ViewDataBinding {
    /**
     * Final view references, assigned once from the views found in the inflated layout.
     */
    @NonNull
    public final LinearLayout cashless;
    @NonNull
    public final RelativeLayout loader;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RecyclerView subscriptionList;
    @NonNull
    public final LinearLayout subscriptionListHeading;
    /**
     * Each holds what the subclass setter last stored; each getter returns null until its setter
     * has run.
     */
    @Bindable
    protected User mUser;
    /**
     * Boxed, so a null can be held; the subclass passes a non-null value to ContextCompat.getColor
     * as a colour resource id.
     */
    @Bindable
    protected Integer mStatusColorRes;
    @Bindable
    protected String mValidUntil;
    @Bindable
    protected String mPaidPlanName;
    @Bindable
    protected Context mContext;

    /**
     * Takes the views in the same order as the fields are declared, and passes _localFieldCount to
     * the base class.
     */
    protected ActivitySubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout cashless, RelativeLayout loader, NestedScrollView scrollView
        , RecyclerView subscriptionList, LinearLayout subscriptionListHeading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cashless = cashless;
        this.loader = loader;
        this.scrollView = scrollView;
        this.subscriptionList = subscriptionList;
        this.subscriptionListHeading = subscriptionListHeading;
    }

    public abstract void setUser(@Nullable User user);

    @Nullable
    public User getUser() {
        return mUser;
    }

    public abstract void setStatusColorRes(@Nullable Integer statusColorRes);

    @Nullable
    public Integer getStatusColorRes() {
        return mStatusColorRes;
    }

    public abstract void setValidUntil(@Nullable String validUntil);

    @Nullable
    public String getValidUntil() {
        return mValidUntil;
    }

    public abstract void setPaidPlanName(@Nullable String paidPlanName);

    @Nullable
    public String getPaidPlanName() {
        return mPaidPlanName;
    }

    public abstract void setContext(@Nullable Context context);

    @Nullable
    public Context getContext() {
        return mContext;
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater , @Nullable Object bindingComponent) {
        return (ActivitySubscriptionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subscription,
            null, false, bindingComponent);
    }

    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, but fills in the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated layout is also added to root.
        return (ActivitySubscriptionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_subscription,
            root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySubscriptionBinding bind(@NonNull View view) {
        // Binds an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySubscriptionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view was inflated from activity_subscription.
        return (ActivitySubscriptionBinding)bind(bindingComponent, view, com.torrivex.principalplus.R.layout.activity_subscription);
    }
}
