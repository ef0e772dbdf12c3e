/*
 * Holds the four views of a remaining-item row, which include a nested RecyclerView for the next
 * payments, and three bindable variables: the RemainingItem, its formatted amount and the size of
 * the next-payment list as an Integer. Static inflate overloads create a list_item_remaining_item
 * layout, using DataBindingUtil's default component when none is given, and bind attaches to a
 * root inflated elsewhere. Values go in through the abstract setters and come back through the
 * getters, which return null until a setter has run.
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
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.RemainingItem;

/**
 * Base type for one remaining-item row: its views, the item, its formatted amount and the number
 * of next payments listed under it.
 */
public abstract class ListItemRemainingItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView nameText;
    /**
     * A list nested inside each row; this type only exposes it and fills no data into it.
     */
    @NonNull
    public final RecyclerView nextPaymentsList;
    @NonNull
    public final Button payButton;
    /**
     * Boxed Integer rather than int, so it can be null before the size is set.
     */
    @Bindable
    protected Integer mNextPaymentItemSize;
    /**
     * The caller formats the amount; the binding only carries the string.
     */
    @Bindable
    protected String mAmount;
    /**
     * Set only by the subclass setter.
     */
    @Bindable
    protected RemainingItem mRemainingItem;

    /**
     * The subclass looks up the four views and passes them in this order; the field count goes to
     * ViewDataBinding unchanged.
     */
    protected ListItemRemainingItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView amountText
        , TextView nameText
        , RecyclerView nextPaymentsList
        , Button payButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.nameText = nameText;
        this.nextPaymentsList = nextPaymentsList;
        this.payButton = payButton;
    }

    //getters
    @Nullable
    public Integer getNextPaymentItemSize() {
        return mNextPaymentItemSize;
    }

    @Nullable
    public String getAmount() {
        return mAmount;
    }

    @Nullable
    public RemainingItem getRemainingItem() {
        return mRemainingItem;
    }

    //setters
    public abstract void setNextPaymentItemSize(@Nullable Integer nextPaymentItemSize);

    public abstract void setAmount(@Nullable String amount);

    public abstract void setRemainingItem(@Nullable RemainingItem remainingItem);

    @NonNull
    public static ListItemRemainingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemRemainingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false a row can be inflated into its list without being added to it.
        return ViewDataBinding.<ListItemRemainingItemBinding>inflateInternal(inflater, R.layout.list_item_remaining_item, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemRemainingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemRemainingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent, so no layout parameters come from a container.
        return ViewDataBinding.<ListItemRemainingItemBinding>inflateInternal(inflater, R.layout.list_item_remaining_item, null, false, component);
    }

    public static ListItemRemainingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemRemainingItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that is the root of a list_item_remaining_item layout.
        return (ListItemRemainingItemBinding)bind(component, view, R.layout.list_item_remaining_item);
    }
}
