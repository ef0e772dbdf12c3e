/*
 * Binds a payment response to the payment layout: the title, description and currency symbol go
 * into three text views, and the amount field is enabled only when the payment allows an editable
 * amount. setPayment sets bit 0x1 and invalidateAll sets bit 0x4. executeBindings applies all four
 * view writes when either bit was pending. The Context variable is only stored: setting it marks
 * no bit and starts no rebind, and executeBindings never reads it.
 */
package com.torrivex.principalplus.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.views.HTMLTextView;

public class ActivityPaymentBindingImpl extends ActivityPaymentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id occupy slots 5 to 18. Slots 0 to 4 hold the root, titleText, messageText,
     * the currency symbol view and amountEdit, which gives 19 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.cashless, 6);
        sViewsWithIds.put(R.id.message_container, 7);
        sViewsWithIds.put(R.id.school_name_text, 8);
        sViewsWithIds.put(R.id.date_text, 9);
        sViewsWithIds.put(R.id.amount_label, 10);
        sViewsWithIds.put(R.id.outstanding_amount, 11);
        sViewsWithIds.put(R.id.edit_container, 12);
        sViewsWithIds.put(R.id.proceed_to_pay_button, 13);
        sViewsWithIds.put(R.id.full_amount, 14);
        sViewsWithIds.put(R.id.awaiting_amount, 15);
        sViewsWithIds.put(R.id.paid_amount, 16);
        sViewsWithIds.put(R.id.empty_text, 17);
        sViewsWithIds.put(R.id.loader, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Text view that shows the currency symbol; the base class has no public field for it.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 19 slots from the root view, indexed as listed in sViewsWithIds and by
        // the tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[15]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[17]
            , (TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[18]
            , (LinearLayout) bindings[7]
            , (HTMLTextView) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[16]
            , (Button) bindings[13]
            , (TextView) bindings[8]
            , (ScrollView) bindings[5]
            , (TextView) bindings[1]
            );
        // Each bound view has its lookup tag cleared once it is held in the array.
        this.amountEdit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so the views show the empty-payment defaults before any
        // payment arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the full-refresh bit 0x4, which executeBindings
                // tests through its 0x5 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones start value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 selects the payment and 5 the context; any other id returns false and changes
        // nothing.
        if (17 == variableId) {
            setPayment((com.torrivex.principalplus.activities.ViewPaymentActivity.PaymentResponse) variable);
        }
        else if (5 == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPayment(@Nullable com.torrivex.principalplus.activities.ViewPaymentActivity.PaymentResponse payment) {
        this.mPayment = payment;
        synchronized(this) {
            // Bit 0x1 is the payment bit; OR keeps any other pending bits intact.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setContext(@Nullable android.content.Context Context) {
        // Only the field changes here: no dirty bit is set, nothing is notified and no rebind is
        // requested, so this call leaves the views as they are.
        this.mContext = Context;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String paymentGetCurrencySymbol = null;
        java.lang.String paymentDescription = null;
        boolean paymentIsAmountEditable = false;
        java.lang.String paymentTitle = null;
        // The flags are read and cleared together under the lock, so bits set by a concurrent
        // setter are left for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.activities.ViewPaymentActivity.PaymentResponse payment = mPayment;

        // Mask 0x5 covers the payment bit and the full-refresh bit. The context bit 0x2 is never
        // set anywhere in this class.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null payment, all four values keep their defaults: null texts and a
                // disabled amount field.
                if (payment != null) {
                    // read payment.getTitle
                    paymentTitle = payment.getTitle();
                    // read payment.isAmountEditable
                    paymentIsAmountEditable = payment.isAmountEditable();
                    // read payment.getCurrencySymbol
                    paymentGetCurrencySymbol = payment.getCurrencySymbol();
                    // read payment.getDescription
                    paymentDescription = payment.getDescription();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: a payment whose isAmountEditable() returns false leaves amountEdit
            // disabled, while its title, description and currency symbol still show.
            this.amountEdit.setEnabled(paymentIsAmountEditable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, paymentGetCurrencySymbol);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, paymentDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, paymentTitle);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): payment
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
}
