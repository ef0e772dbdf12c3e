/*
 * Holds the three views of a payment-item row and two bindable variables: the PaymentItem and an
 * amount string that the caller has formatted. Static inflate overloads create a
 * list_item_payment_item layout, delegating to DataBindingUtil's default component when none is
 * given, and bind attaches to a root inflated elsewhere. The abstract setters push values in and
 * the getters return them, or null before any setter call.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.PaymentItem;

/**
 * Base type for one payment-item row: its views, the item and its formatted amount.
 */
public abstract class ListItemPaymentItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final Button payButton;
    /**
     * Set by the subclass setter; the row's name text comes from this item.
     */
    @Bindable
    protected PaymentItem mPaymentItem;
    /**
     * Left as a String so the amount is formatted before it reaches the row.
     */
    @Bindable
    protected String mAmount;

    /**
     * Views arrive already looked up by the subclass, in this order; the field count goes to
     * ViewDataBinding unchanged.
     */
    protected ListItemPaymentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView amountText
        , TextView nameText
        , Button payButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.nameText = nameText;
        this.payButton = payButton;
    }

    //getters
    @Nullable
    public PaymentItem getPaymentItem() {
        return mPaymentItem;
    }

    @Nullable
    public String getAmount() {
        return mAmount;
    }

    //setters
    public abstract void setPaymentItem(@Nullable PaymentItem paymentItem);

    public abstract void setAmount(@Nullable String amount);

    @NonNull
    public static ListItemPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the parent only lends layout parameters, which suits a list that
        // adds rows itself.
        return ViewDataBinding.<ListItemPaymentItemBinding>inflateInternal(inflater, R.layout.list_item_payment_item, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent, so no layout parameters come from a container.
        return ViewDataBinding.<ListItemPaymentItemBinding>inflateInternal(inflater, R.layout.list_item_payment_item, null, false, component);
    }

    public static ListItemPaymentItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemPaymentItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that is the root of a list_item_payment_item layout.
        return (ListItemPaymentItemBinding)bind(component, view, R.layout.list_item_payment_item);
    }
}
