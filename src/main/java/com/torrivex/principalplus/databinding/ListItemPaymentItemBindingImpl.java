/*
 * Binds a PaymentItem's name and a formatted amount string to the text views of a payment-item
 * row. Each setter stores its value, sets one dirty bit and requests a rebind; executeBindings
 * takes and clears the bits under the lock and writes only the texts whose bits, or the
 * invalidate-all bit, are set. The constructor's invalidateAll makes the first pass write both
 * texts, even while the values are still null.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

/**
 * Binds a PaymentItem and its formatted amount to one payment-item row. The pay button is only found by id; the
 * adapter labels it and sets its listener.
 */
public class ListItemPaymentItemBindingImpl extends ListItemPaymentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the pay button is found by id; it fills slot 3.
        sViewsWithIds.put(R.id.pay_button, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemPaymentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root, 1 the name, 2 the amount, 3 the pay button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemPaymentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        // Tags are cleared only on views that take expressions; the pay button keeps its tag.
        this.amountText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, dropping any pending item or amount bits, since 0x4
                // already covers both texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 18 and 1 match the ids the two setters pass to notifyPropertyChanged; other ids
        // leave the binding unchanged and return false.
        if (18 == variableId) {
            setPaymentItem((com.torrivex.principalplus.models.PaymentItem) variable);
        }
        else if (1 == variableId) {
            setAmount((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaymentItem(@Nullable com.torrivex.principalplus.models.PaymentItem PaymentItem) {
        this.mPaymentItem = PaymentItem;
        synchronized(this) {
            // Must be set before requestRebind so the pending pass rewrites the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setAmount(@Nullable java.lang.String Amount) {
        this.mAmount = Amount;
        synchronized(this) {
            // Setting the same string again still marks the amount dirty and rewrites the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.models.PaymentItem paymentItem = mPaymentItem;
        java.lang.String amount = mAmount;
        java.lang.String paymentItemName = null;

        // Mask 0x5 combines the item bit and invalidate-all: a setPaymentItem call gives 0x1 & 0x5
        // = 1, so the name is read.
        if ((dirtyFlags & 0x5L) != 0) {
                // A null item leaves the name null, and that null is what the name text receives.
                if (paymentItem != null) {
                    // read paymentItem.name
                    paymentItemName = paymentItem.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // Mask 0x6 combines the amount bit and invalidate-all; after setPaymentItem alone, 0x1
            // & 0x6 is 0 and the amount is left as it was.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, amount);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, paymentItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: paymentItem
        0x2L: amount
        0x4L: invalidate all
    */
}
