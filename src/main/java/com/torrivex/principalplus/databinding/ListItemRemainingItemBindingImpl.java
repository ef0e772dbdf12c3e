/*
 * Binds three values to a list row for a remaining item: a next-payment count, an amount string
 * and a RemainingItem whose name is shown. Each setter stores its value, sets its own dirty bit
 * under the object lock and requests a rebind. executeBindings later takes and clears the bits in
 * one locked step, then updates only the views whose inputs changed. Those views are the amount
 * text, the item name text and the visibility of the TextView in slot 3. That view is visible only
 * when the count is non-null and above zero.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

public class ListItemRemainingItemBindingImpl extends ListItemRemainingItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression but still need a field are mapped from their id
        // to a slot in the bindings array: the pay button to slot 4, the next-payments list to
        // slot 5. Slots 0 to 3 hold the views that are bound.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pay_button, 4);
        sViewsWithIds.put(R.id.next_payments_list, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ListItemRemainingItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an array of 6 slots, which must cover the
        // highest slot index used, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemRemainingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must line up with the superclass constructor's parameter order: slot 2 is the
        // amount text, slot 1 the name text, slot 5 the RecyclerView and slot 4 the Button. A
        // local field count of 0 matches onFieldChange never reacting to an observable field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.Button) bindings[4]
            );
        // Clears the lookup tags that mapBindings used to find these views in the layout.
        this.amountText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit. Every mask tested in executeBindings (0x9, 0xa,
                // 0xc) includes it, so all three view updates run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only bits 0x1 to 0x8 are ever stored in the field, because the 0x10 to 0x80 bits are
            // set on the local copy in executeBindings. So any setter or invalidateAll since the
            // last pass counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 12, 1 and 20 route to the matching typed setters, and an unknown id returns false. A
        // value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (12 == variableId) {
            setNextPaymentItemSize((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setAmount((java.lang.String) variable);
        }
        else if (20 == variableId) {
            setRemainingItem((com.torrivex.principalplus.models.RemainingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNextPaymentItemSize(@Nullable java.lang.Integer NextPaymentItemSize) {
        // Each setter follows the same order: store the value, set its bit under the lock, notify
        // listeners with the same id that setVariable accepts, then schedule a rebind.
        this.mNextPaymentItemSize = NextPaymentItemSize;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setAmount(@Nullable java.lang.String Amount) {
        this.mAmount = Amount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setRemainingItem(@Nullable com.torrivex.principalplus.models.RemainingItem RemainingItem) {
        this.mRemainingItem = RemainingItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets bits for the next pass rather than being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer nextPaymentItemSize = mNextPaymentItemSize;
        java.lang.String amount = mAmount;
        java.lang.String remainingItemName = null;
        com.torrivex.principalplus.models.RemainingItem remainingItem = mRemainingItem;
        int nextPaymentItemSizeInt0 = 0;
        boolean nextPaymentItemSizeNotNull = false;
        boolean nextPaymentItemSizePositive = false;
        int nextPaymentsVisibility = 0;

        // 0x9 means the count changed or everything was invalidated. The null or not-null result
        // is recorded only in the local copy, as 0x20 or 0x10.
        if ((dirtyFlags & 0x9L) != 0) {
            // read nextPaymentItemSize != null
            nextPaymentItemSizeNotNull = (nextPaymentItemSize) != (null);
            if ((dirtyFlags & 0x9L) != 0) {
                if(nextPaymentItemSizeNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                if (remainingItem != null) {
                    // read remainingItem.name
                    remainingItemName = remainingItem.getName();
                }
        }
        // read nextPaymentItemSize != null ? nextPaymentItemSize.intValue() : 0
        nextPaymentItemSizeInt0 = ((nextPaymentItemSize)!= (null)) ? nextPaymentItemSize.intValue() : 0;
        // 0x20 is set only when the count is non-null, so the positive test is skipped for a null
        // count.
        if ((dirtyFlags & 0x20L) != 0) {
            // read (nextPaymentItemSize != null ? nextPaymentItemSize.intValue() : 0) > 0
            nextPaymentItemSizePositive = (nextPaymentItemSizeInt0) > (0);
        }
        if ((dirtyFlags & 0x9L) != 0) {
                // read nextPaymentItemSize != null ? nextPaymentItemSize.intValue() > 0 : false
                boolean showNextPayments = (nextPaymentItemSizeNotNull) ? nextPaymentItemSizePositive : false;
                if ((dirtyFlags & 0x9L) != 0) {
                    if(showNextPayments) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // read showNextPayments ? View.VISIBLE : View.GONE
                nextPaymentsVisibility = ((showNextPayments) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xa means the amount changed or everything was invalidated. A null amount is passed
        // through to the text view as it is.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, amount);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView3.setVisibility(nextPaymentsVisibility);
        }
        // 0xc means the item changed or everything was invalidated. A null item leaves the name
        // null, so the name text is cleared.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, remainingItemName);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: nextPaymentItemSize
        0x2L: amount
        0x4L: remainingItem
        0x8L: invalidate all
        0x10L / 0x20L: nextPaymentItemSize is null / not null
        0x40L / 0x80L: next payments hidden / shown
    */
}
