/*
 * Declares typed references to the views of the payment layout, two bindable variables (a payment
 * response and a Context), and static entry points that inflate or bind that layout. Each inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_payment. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The views are fixed at construction, and the variable
 * setters are left to a subclass, which decides how a change reaches the views.
 */
package com.torrivex.principalplus.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ViewPaymentActivity;
import com.torrivex.principalplus.views.HTMLTextView;

public abstract class ActivityPaymentBinding extends ViewDataBinding {
    /**
     * Final view references, set once by the constructor from the views of the inflated layout.
     */
    @NonNull
    public final EditText amountEdit;
    @NonNull
    public final TextView amountLabel;
    @NonNull
    public final TextView awaitingAmount;
    @NonNull
    public final LinearLayout cashless;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final LinearLayout editContainer;
    @NonNull
    public final RelativeLayout emptyText;
    @NonNull
    public final TextView fullAmount;
    @NonNull
    public final RelativeLayout loader;
    @NonNull
    public final LinearLayout messageContainer;
    @NonNull
    public final HTMLTextView messageText;
    @NonNull
    public final TextView outstandingAmount;
    @NonNull
    public final TextView paidAmount;
    @NonNull
    public final Button proceedToPayButton;
    @NonNull
    public final TextView schoolNameText;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleText;
    /**
     * Holds whatever the subclass setters last stored, so the getters below can return it.
     */
    @Bindable
    protected ViewPaymentActivity.PaymentResponse mPayment;
    @Bindable
    protected Context mContext;

    /**
     * Takes the views in the same order as the fields are declared. _localFieldCount is passed to
     * the base class as the number of observed fields.
     */
    protected ActivityPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText amountEdit, TextView amountLabel, TextView awaitingAmount, LinearLayout cashless
        , TextView dateText, LinearLayout editContainer, RelativeLayout emptyText, TextView fullAmount
        , RelativeLayout loader, LinearLayout messageContainer, HTMLTextView messageText
        , TextView outstandingAmount, TextView paidAmount, Button proceedToPayButton, TextView schoolNameText
        , ScrollView scrollView, TextView titleText) {
        // The base constructor must run before any field is assigned, as Java requires for a
        // superclass call.
        super(_bindingComponent, _root, _localFieldCount);
        this.amountEdit = amountEdit;
        this.amountLabel = amountLabel;
        this.awaitingAmount = awaitingAmount;
        this.cashless = cashless;
        this.dateText = dateText;
        this.editContainer = editContainer;
        this.emptyText = emptyText;
        this.fullAmount = fullAmount;
        this.loader = loader;
        this.messageContainer = messageContainer;
        this.messageText = messageText;
        this.outstandingAmount = outstandingAmount;
        this.paidAmount = paidAmount;
        this.proceedToPayButton = proceedToPayButton;
        this.schoolNameText = schoolNameText;
        this.scrollView = scrollView;
        this.titleText = titleText;
    }

    /**
     * An implementation stores the value in mPayment; getPayment returns null until some value has
     * been set.
     */
    public abstract void setPayment(@Nullable ViewPaymentActivity.PaymentResponse payment);

    @Nullable
    public ViewPaymentActivity.PaymentResponse getPayment() {
        return mPayment;
    }

    public abstract void setContext(@Nullable Context context);

    @Nullable
    public Context getContext() {
        return mContext;
    }

    @NonNull
    public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater , @Nullable Object bindingComponent) {
        // With a null parent, the layout is inflated standalone and is not added to any container.
        return (ActivityPaymentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment,
            null, false, bindingComponent);
    }

    @NonNull
    public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, but fills in the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated layout is added to root as well as being
        // returned through the binding.
        return (ActivityPaymentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_payment,
            root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPaymentBinding bind(@NonNull View view) {
        // Attaches a binding to an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPaymentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view was inflated from activity_payment.
        return (ActivityPaymentBinding)bind(bindingComponent, view, com.torrivex.principalplus.R.layout.activity_payment);
    }
}
