/*
 * Fills the subscription-plan row from a single SubscriptionPlan: its name, description and
 * formatted price go into three text views. setSubscriptionPlan stores the plan, sets dirty bit
 * 0x1 and requests a rebind. executeBindings takes and clears the bits under the lock, then reads
 * all three getters once and writes them together. Bit 0x2 marks a full invalidation, which the
 * constructor sets so the first pass fills the views.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

public class ListItemSubscriptionPlanBindingImpl extends ListItemSubscriptionPlanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the card has an id without a binding expression. It takes slot 4, and the bound
        // text views sit in slots 1 to 3 under the root in slot 0.
        sViewsWithIds.put(R.id.card, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ListItemSubscriptionPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemSubscriptionPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The card in slot 4 is handed to the superclass, which keeps it in its public card field.
        // The local field count is 0, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first pass writes all three texts, even with no plan
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and the mask 0x3 in executeBindings covers it.
                mDirtyFlags = 0x2L;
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
        // Only id 29 is accepted. Any other id returns false, and a non-SubscriptionPlan value
        // fails the cast.
        if (29 == variableId) {
            setSubscriptionPlan((com.torrivex.principalplus.models.SubscriptionPlan) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubscriptionPlan(@Nullable com.torrivex.principalplus.models.SubscriptionPlan SubscriptionPlan) {
        // Stores the plan, sets bit 0x1 under the lock, notifies listeners for id 29, then
        // schedules the rebind.
        this.mSubscriptionPlan = SubscriptionPlan;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset under the lock, so a plan set during this pass is kept for the next
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.models.SubscriptionPlan subscriptionPlan = mSubscriptionPlan;
        java.lang.String priceFormatted = null;
        java.lang.String description = null;
        java.lang.String name = null;

        // 0x3 means the plan changed or everything was invalidated. A null plan leaves all three
        // strings null, which clears the texts.
        if ((dirtyFlags & 0x3L) != 0) {
                if (subscriptionPlan != null) {
                    // read subscriptionPlan.priceFormatted
                    priceFormatted = subscriptionPlan.getPriceFormatted();
                    // read subscriptionPlan.description
                    description = subscriptionPlan.getDescription();
                    // read subscriptionPlan.name
                    name = subscriptionPlan.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Slot 1 shows the name, slot 2 the description and slot 3 the formatted price.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, description);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, priceFormatted);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: subscriptionPlan
        0x2L: invalidate all
    */
}
