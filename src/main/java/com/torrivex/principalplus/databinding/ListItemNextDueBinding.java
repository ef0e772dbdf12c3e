/*
 * Holds the three views of a next-payment row and two bindable variables: the NextPaymentItem and
 * an amount already formatted as a String by the caller. Static inflate overloads create a
 * list_item_next_due layout, those without a component passing DataBindingUtil's default, while
 * bind attaches to a row inflated elsewhere. Values are pushed through the abstract setters and
 * read back through the getters, which return null until a setter has run.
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
import com.torrivex.principalplus.models.NextPaymentItem;

/**
 * Base type for one next-payment row: its views, the item and its formatted amount.
 */
public abstract class ListItemNextDueBinding extends ViewDataBinding {
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final Button payButton;
    /**
     * Set only by the subclass setter; the row shows text taken from this item.
     */
    @Bindable
    protected NextPaymentItem mPaymentItem;
    /**
     * Kept apart from the item so the caller can format the amount and the view just shows the
     * string.
     */
    @Bindable
    protected String mAmount;

    /**
     * The subclass looks the views up and passes them in this order; the field count goes to
     * ViewDataBinding unchanged.
     */
    protected ListItemNextDueBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView amountText
        , TextView descriptionText
        , Button payButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.descriptionText = descriptionText;
        this.payButton = payButton;
    }

    //getters
    @Nullable
    public NextPaymentItem getPaymentItem() {
        return mPaymentItem;
    }

    @Nullable
    public String getAmount() {
        return mAmount;
    }

    //setters
    public abstract void setPaymentItem(@Nullable NextPaymentItem paymentItem);

    public abstract void setAmount(@Nullable String amount);

    @NonNull
    public static ListItemNextDueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemNextDueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflating with attachToRoot false suits list rows, where the list adds the view itself.
        return ViewDataBinding.<ListItemNextDueBinding>inflateInternal(inflater, R.layout.list_item_next_due, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemNextDueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemNextDueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent, so no layout parameters come from a container.
        return ViewDataBinding.<ListItemNextDueBinding>inflateInternal(inflater, R.layout.list_item_next_due, null, false, component);
    }

    public static ListItemNextDueBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemNextDueBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that is the root of a list_item_next_due layout.
        return (ListItemNextDueBinding)bind(component, view, R.layout.list_item_next_due);
    }
}
