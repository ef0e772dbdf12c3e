/*
 * Binds nine nullable values (four amount strings, three show flags and two item counts) to the
 * finance screen's views. Each setter stores its value, sets its own bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock and
 * updates only the views whose inputs changed. The constructor resolves every view from a 27-slot
 * array filled by mapBindings, clears their tags and marks everything dirty, so the first pass
 * writes all views. A null flag hides its section, and a null count gives the same visibility as
 * zero.
 */
package com.torrivex.principalplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrivex.principalplus.R;

public class ActivityFinanceBindingImpl extends ActivityFinanceBinding {

    /**
     * No included layouts are mapped for this screen, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by id go into the bindings array at the slot paired with their id here,
        // which is why slots 12 to 26 are cast to those view types in the constructor. Slots below
        // 12 are not listed in this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.focus_container, 12);
        sViewsWithIds.put(R.id.refresh, 13);
        sViewsWithIds.put(R.id.scroll_view, 14);
        sViewsWithIds.put(R.id.empty_data, 15);
        sViewsWithIds.put(R.id.empty_text, 16);
        sViewsWithIds.put(R.id.pull_to_refresh_text, 17);
        sViewsWithIds.put(R.id.help, 18);
        sViewsWithIds.put(R.id.finance_disabled, 19);
        sViewsWithIds.put(R.id.account_statement_container, 20);
        sViewsWithIds.put(R.id.cashless, 21);
        sViewsWithIds.put(R.id.currency_4, 22);
        sViewsWithIds.put(R.id.currency_3, 23);
        sViewsWithIds.put(R.id.currency_2, 24);
        sViewsWithIds.put(R.id.currency_1, 25);
        sViewsWithIds.put(R.id.projects_list, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;

    public ActivityFinanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 27 must cover the highest slot used, 26. mapBindings fills the array
        // from the root view tree before the private constructor reads any slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityFinanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange never has
        // anything to report. The casts must follow the superclass constructor's parameter order
        // exactly, so a slot out of place would assign a view to the wrong field or fail the cast
        // at construction time.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            );
        // Each view that executeBindings later writes to has its tag cleared once it has been
        // looked up from the array.
        this.accountProjectContainer.setTag(null);
        this.accountStatementList.setTag(null);
        this.invoicedAmountText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.openingBalanceText.setTag(null);
        this.paidText.setTag(null);
        this.remainingText.setTag(null);
        setRootTag(root);
        // Marking everything dirty here makes the first executeBindings pass write every view,
        // even while all nine variables are still null.
        invalidateAll();
    }

    /**
     * Assigns the 0x200 bit rather than ORing it in. Every mask tested in executeBindings includes
     * 0x200, so this one bit stands for all nine variables and any single-variable bits become
     * redundant. It also replaces the all-ones starting value of mDirtyFlags. mDirtyFlags is read
     * and written only inside synchronized(this) blocks.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit, whether a single-variable bit or the full-refresh bit, is still
     * waiting for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a numeric variable id to its typed setter. An id this layout does not use returns
     * false and leaves state untouched. Each setter passes the same id to notifyPropertyChanged;
     * for example, 15 is the paid amount. The cast is unchecked, so a value of the wrong type for
     * a known id throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setPaidAmount((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setShowAccountStatements((java.lang.Boolean) variable);
        }
        else if (10 == variableId) {
            setInvoicedAmount((java.lang.String) variable);
        }
        else if (19 == variableId) {
            setPaymentItemSize((java.lang.Integer) variable);
        }
        else if (21 == variableId) {
            setRemainingItemSize((java.lang.Integer) variable);
        }
        else if (26 == variableId) {
            setShowProjects((java.lang.Boolean) variable);
        }
        else if (14 == variableId) {
            setOpeningBalance((java.lang.String) variable);
        }
        else if (25 == variableId) {
            setShowFees((java.lang.Boolean) variable);
        }
        else if (22 == variableId) {
            setRemainingTotal((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the field, set its bit under the lock, notify
     * listeners of its id, then request a rebind. The bits run from 0x1 for the paid amount to
     * 0x100 for the remaining total, one per variable. Because the field is written before the bit
     * is set, a pass that picks up the bit reads the new value.
     */
    @Override
    public void setPaidAmount(@Nullable java.lang.String PaidAmount) {
        this.mPaidAmount = PaidAmount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setShowAccountStatements(@Nullable java.lang.Boolean ShowAccountStatements) {
        this.mShowAccountStatements = ShowAccountStatements;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setInvoicedAmount(@Nullable java.lang.String InvoicedAmount) {
        this.mInvoicedAmount = InvoicedAmount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * A null count is accepted and later hides the payment container the same way a count of zero
     * does.
     */
    @Override
    public void setPaymentItemSize(@Nullable java.lang.Integer PaymentItemSize) {
        this.mPaymentItemSize = PaymentItemSize;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Null or zero here hides the statement list and shows its companion text instead.
     */
    @Override
    public void setRemainingItemSize(@Nullable java.lang.Integer RemainingItemSize) {
        this.mRemainingItemSize = RemainingItemSize;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setShowProjects(@Nullable java.lang.Boolean ShowProjects) {
        this.mShowProjects = ShowProjects;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setOpeningBalance(@Nullable java.lang.String OpeningBalance) {
        this.mOpeningBalance = OpeningBalance;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setShowFees(@Nullable java.lang.Boolean ShowFees) {
        this.mShowFees = ShowFees;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setRemainingTotal(@Nullable java.lang.String RemainingTotal) {
        this.mRemainingTotal = RemainingTotal;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, since the local field count is 0, so there is never a
     * field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the dirty bits in one locked step, so a setter called during this pass
     * sets a fresh bit and triggers another pass instead of being lost. The fields are then copied
     * to locals, so the whole pass works from one set of values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String paidAmount = mPaidAmount;
        java.lang.Boolean showAccountStatements = mShowAccountStatements;
        java.lang.String invoicedAmount = mInvoicedAmount;
        java.lang.Integer paymentItemSize = mPaymentItemSize;
        java.lang.Integer remainingItemSize = mRemainingItemSize;
        java.lang.Boolean showProjects = mShowProjects;
        java.lang.String openingBalance = mOpeningBalance;
        java.lang.Boolean showFees = mShowFees;
        java.lang.String remainingTotal = mRemainingTotal;

        // These locals keep their 0 or false defaults unless their mask matched. Every view write
        // below is guarded by the same mask as the value it uses, so a default is never applied to
        // a view.
        int showAccountStatementsViewVISIBLEViewGONE = 0;
        int showProjectsViewVISIBLEViewGONE = 0;
        int showFeesViewVISIBLEViewGONE = 0;
        boolean paymentItemSizeNotNull = false;
        boolean remainingItemSizeNotNull = false;
        boolean paymentItemsVisible = false;
        boolean remainingItemsVisible = false;
        int remainingItemsVisibleViewVISIBLEViewGONE = 0;
        int remainingItemsVisibleViewGONEViewVISIBLE = 0;
        int paymentItemsVisibleViewVISIBLEViewGONE = 0;
        int paymentItemsVisibleViewGONEViewVISIBLE = 0;

        // safeUnbox turns a null Boolean into false, so an unset flag yields GONE rather than
        // throwing a NullPointerException.
        if ((dirtyFlags & 0x202L) != 0) {
                // read showAccountStatements ? View.VISIBLE : View.GONE
                showAccountStatementsViewVISIBLEViewGONE = (androidx.databinding.ViewDataBinding.safeUnbox(showAccountStatements))? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The null check records its outcome in bits that exist only in the local dirtyFlags:
        // 0x800000 for non-null and 0x400000 for null. They never reach mDirtyFlags and only gate
        // the unboxing step further down.
        if ((dirtyFlags & 0x208L) != 0) {
                // read (paymentItemSize) != (null)
                paymentItemSizeNotNull = (paymentItemSize) != (null);

                if(paymentItemSizeNotNull) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
        }
        // The remaining count follows the same pattern, with 0x8000 for non-null and 0x4000 for
        // null.
        if ((dirtyFlags & 0x210L) != 0) {
                // read (remainingItemSize) != (null)
                remainingItemSizeNotNull = (remainingItemSize) != (null);

                if(remainingItemSizeNotNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
        }
        if ((dirtyFlags & 0x220L) != 0) {
                // read showProjects ? View.VISIBLE : View.GONE
                showProjectsViewVISIBLEViewGONE = (androidx.databinding.ViewDataBinding.safeUnbox(showProjects))? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x280L) != 0) {
                // read showFees ? View.VISIBLE : View.GONE
                showFeesViewVISIBLEViewGONE = (androidx.databinding.ViewDataBinding.safeUnbox(showFees))? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // sizes are only unboxed when they are known to be non-null
        if ((dirtyFlags & 0x8000L) != 0) {
                // read ViewDataBinding.safeUnbox(remainingItemSize) > 0
                remainingItemsVisible = (androidx.databinding.ViewDataBinding.safeUnbox(remainingItemSize)) > (0);
        }
        if ((dirtyFlags & 0x800000L) != 0) {
                // read ViewDataBinding.safeUnbox(paymentItemSize) > 0
                paymentItemsVisible = (androidx.databinding.ViewDataBinding.safeUnbox(paymentItemSize)) > (0);
        }

        // Worked example: remainingItemSize = 3 sets 0x8000, remainingItemsVisible becomes 3 > 0 =
        // true, and so the statement list is VISIBLE and its companion text GONE. A size of 0, or
        // null (which skips the unboxing), gives false and the reverse.
        if ((dirtyFlags & 0x210L) != 0) {
                // read (remainingItemSize) != (null) ? ViewDataBinding.safeUnbox(remainingItemSize) > 0 : false
                remainingItemsVisible = (remainingItemSizeNotNull) ? (remainingItemsVisible) : (false);
                // The two results are always opposite, so exactly one of the list and its
                // companion text is shown.
                remainingItemsVisibleViewGONEViewVISIBLE = (remainingItemsVisible)? android.view.View.GONE : android.view.View.VISIBLE;
                remainingItemsVisibleViewVISIBLEViewGONE = (remainingItemsVisible)? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The payment count uses the same rule: a size of 2 shows mboundView10 and hides
        // mboundView11, while 0 or null does the opposite.
        if ((dirtyFlags & 0x208L) != 0) {
                // read (paymentItemSize) != (null) ? ViewDataBinding.safeUnbox(paymentItemSize) > 0 : false
                paymentItemsVisible = (paymentItemSizeNotNull) ? (paymentItemsVisible) : (false);
                paymentItemsVisibleViewVISIBLEViewGONE = (paymentItemsVisible)? android.view.View.VISIBLE : android.view.View.GONE;
                paymentItemsVisibleViewGONEViewVISIBLE = (paymentItemsVisible)? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // A view is touched only when its own input bit or the full-refresh bit 0x200 is set, so a
        // setter call for an unrelated variable leaves it alone.
        if ((dirtyFlags & 0x220L) != 0) {
            this.accountProjectContainer.setVisibility(showProjectsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            this.accountStatementList.setVisibility(remainingItemsVisibleViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(remainingItemsVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            this.mboundView1.setVisibility(showAccountStatementsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            this.mboundView10.setVisibility(paymentItemsVisibleViewVISIBLEViewGONE);
            this.mboundView11.setVisibility(paymentItemsVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            this.mboundView6.setVisibility(showFeesViewVISIBLEViewGONE);
        }
        // Each amount string is written as given, with no formatting, whenever its bit or 0x200 is
        // set.
        if ((dirtyFlags & 0x204L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.invoicedAmountText, invoicedAmount);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openingBalanceText, openingBalance);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paidText, paidAmount);
        }
        // 0x300 is the remaining-total bit 0x100 combined with the full-refresh bit 0x200.
        if ((dirtyFlags & 0x300L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remainingText, remainingTotal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
