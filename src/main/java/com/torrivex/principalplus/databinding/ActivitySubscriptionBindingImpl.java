/*
 * Binds subscription status to a layout: the status colour resource tints a card, the paid plan
 * name fills one text view, and the valid-until string fills another text view whose container is
 * hidden when that string is null. Each setter except setUser sets its own bit (validUntil 0x1,
 * statusColorRes 0x4, paidPlanName 0x8, context 0x10), and invalidateAll sets 0x20.
 * executeBindings tests three masks and rewrites only the views whose inputs changed. The colour
 * lookup needs both statusColorRes and the Context, so a change to either one recomputes the card
 * colour.
 */
package com.torrivex.principalplus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;

public class ActivitySubscriptionBindingImpl extends ActivitySubscriptionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 9 hold views found by id. Slots 0 to 4 hold the root, the card, the plan name
     * text, the valid-until container and the valid-until text, which gives 10 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.cashless, 6);
        sViewsWithIds.put(R.id.subscription_list_heading, 7);
        sViewsWithIds.put(R.id.subscription_list, 8);
        sViewsWithIds.put(R.id.loader, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Card whose background colour follows statusColorRes.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    /**
     * Shows paidPlanName.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Container shown only while validUntil is non-null.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Shows the validUntil string.
     */
    @NonNull
    private final android.widget.TextView mboundView4;

    public ActivitySubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 10 slots from the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[9]
            , (NestedScrollView) bindings[5]
            , (RecyclerView) bindings[8]
            , (LinearLayout) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so every bound view gets its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is the only bit that all three masks in executeBindings include.
                mDirtyFlags = 0x20L;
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
        // The ids map to validUntil (31), user (30), statusColorRes (27), paidPlanName (16) and
        // context (5); any other id returns false.
        if (31 == variableId) {
            setValidUntil((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setUser((com.torrivex.principalplus.models.User) variable);
        }
        else if (27 == variableId) {
            setStatusColorRes((java.lang.Integer) variable);
        }
        else if (16 == variableId) {
            setPaidPlanName((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setValidUntil(@Nullable java.lang.String validUntil) {
        this.mValidUntil = validUntil;
        synchronized(this) {
            // Bit 0x1 is tested by the 0x21 mask, which covers the validity container and its
            // text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void setUser(@Nullable com.torrivex.principalplus.models.User User) {
        // Only stores the user: no bit is set and no rebind is requested, and executeBindings does
        // not read this value.
        this.mUser = User;
    }

    public void setStatusColorRes(@Nullable java.lang.Integer statusColorRes) {
        this.mStatusColorRes = statusColorRes;
        synchronized(this) {
            // Bit 0x4 falls in the 0x34 mask, which recomputes the card colour.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setPaidPlanName(@Nullable java.lang.String paidPlanName) {
        this.mPaidPlanName = paidPlanName;
        synchronized(this) {
            // Bit 0x8 falls in the 0x28 mask, so only the plan name text is rewritten.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x10 is part of the 0x34 colour mask, because the resolved colour depends on the
            // context passed to getColor.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean validUntilNull = false;
        int validUntilVisibility = 0;
        boolean statusColorResNonNull = false;
        int colorStatusColorResInt = 0;
        int statusColorResCardColor = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared under the lock; bits set during this pass wait for the
            // next one.
            mDirtyFlags = 0;
        }
        java.lang.String validUntil = mValidUntil;
        java.lang.Integer statusColorRes = mStatusColorRes;
        java.lang.String paidPlanName = mPaidPlanName;
        android.content.Context context = mContext;

        // 0x21 is validUntil (0x1) or a full refresh (0x20).
        if ((dirtyFlags & 0x21L) != 0) {



                // read validUntil == null
                validUntilNull = (validUntil) == (null);
            if((dirtyFlags & 0x21L) != 0) {
                if(validUntilNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read validUntil == null ? View.GONE : View.VISIBLE
                validUntilVisibility = ((validUntilNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // 0x34 is statusColorRes (0x4), context (0x10) or a full refresh (0x20).
        if ((dirtyFlags & 0x34L) != 0) {



                // read statusColorRes != null
                statusColorResNonNull = (statusColorRes) != (null);
            if((dirtyFlags & 0x34L) != 0) {
                if(statusColorResNonNull) {
                        // Bit 0x80 records a non-null resource in the local copy; the lookup below
                        // runs only when this bit is set.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x80L) != 0) {

                // read ContextCompat.getColor(context, safeUnbox(statusColorRes))
                colorStatusColorResInt = ContextCompat.getColor(context, ViewDataBinding.safeUnbox(statusColorRes));
        }

        if ((dirtyFlags & 0x34L) != 0) {

                // read statusColorRes != null ? ContextCompat.getColor(context, safeUnbox(statusColorRes)) : 0
                statusColorResCardColor = ((statusColorResNonNull) ? (colorStatusColorResInt) : (0));
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.mboundView1.setCardBackgroundColor(statusColorResCardColor);
        }
        // 0x28 is paidPlanName (0x8) or a full refresh (0x20).
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, paidPlanName);
        }
        // Example: after setValidUntil and then setPaidPlanName, the pending bits are 0x9. 0x9 &
        // 0x21 = 0x1, so the validity views update; 0x9 & 0x28 = 0x8, so the plan text updates;
        // 0x9 & 0x34 = 0, so the card colour is left unchanged.
        if ((dirtyFlags & 0x21L) != 0) {

            this.mboundView3.setVisibility(validUntilVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, validUntil);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): validUntil
        flag 1 (0x2L): user
        flag 2 (0x4L): statusColorRes
        flag 3 (0x8L): paidPlanName
        flag 4 (0x10L): context
        flag 5 (0x20L): null
        flag 6 (0x40L): statusColorRes != null (false branch)
        flag 7 (0x80L): statusColorRes != null (true branch)
        flag 8 (0x100L): validUntil == null ? View.GONE : View.VISIBLE (false branch)
        flag 9 (0x200L): validUntil == null ? View.GONE : View.VISIBLE (true branch)
    flag mapping end*/
}
