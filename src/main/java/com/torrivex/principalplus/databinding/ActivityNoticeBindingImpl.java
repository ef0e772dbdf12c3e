/*
 * Binds a Notice object to a notice screen layout: the notice body goes into messageText, and
 * requiredText is shown only when the notice reports feed responses. Setters record which input
 * changed as a bit in mDirtyFlags under a lock and ask for a rebind. executeBindings later takes
 * and clears those bits, and writes to the views only when the notice bit (0x1) or the
 * full-refresh bit (0x2) is set. The constructor runs invalidateAll so the first pass fills every
 * bound view.
 */
package com.torrivex.principalplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.views.CombinationAdView;
import com.torrivex.principalplus.views.HTMLTextView;

public class ActivityNoticeBindingImpl extends ActivityNoticeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots of the bindings array for views found by id. Slots 0 to 2 are taken
     * by the root, messageText and requiredText, which is why the array has 9 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_scroll, 3);
        sViewsWithIds.put(R.id.ad_holder, 4);
        sViewsWithIds.put(R.id.adyo_zone, 5);
        sViewsWithIds.put(R.id.message_container, 6);
        sViewsWithIds.put(R.id.fragment_response_container, 7);
        sViewsWithIds.put(R.id.loader, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and returns 9 views, placed at the slot numbers
        // above and at the slots of the tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (CombinationAdView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ScrollView) bindings[3]
            , (HTMLTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared after lookup, so the markers used to find these views do not stay on
        // them.
        this.mboundView0.setTag(null);
        this.messageText.setTag(null);
        this.requiredText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings fills the text and visibility
        // even before setNotice is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any other pending bits are replaced, because 0x2 alone
                // already passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the id of the notice variable; any other id is ignored and reported back as false.
        if (13 == variableId) {
            setNotice((com.torrivex.principalplus.models.Notice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotice(@Nullable com.torrivex.principalplus.models.Notice Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            // Only the notice bit is set here; the views are written later, in the pass that
            // requestRebind schedules.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means that a setter running during
            // this pass sets fresh bits, which get their own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String notice$body = null;
        boolean noticeHasFeedResponses = false;
        com.torrivex.principalplus.models.Notice notice = mNotice;
        // These defaults apply when notice is null: messageText gets null text and requiredText is
        // hidden.
        int requiredTextVisibility = android.view.View.GONE;

        if ((dirtyFlags & 0x3L) != 0) {



                if (notice != null) {
                    // read notice.hasFeedResponses
                    noticeHasFeedResponses = notice.hasFeedResponses();
                    // read notice.getBody
                    notice$body = notice.getBody();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // The branch bits 0x4 and 0x8 are set only in this local copy and are not read
                // again in this method.
                if(noticeHasFeedResponses) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read notice.hasFeedResponses() ? View.VISIBLE : View.GONE
                requiredTextVisibility = ((noticeHasFeedResponses) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: a notice whose hasFeedResponses() returns true and whose body is "Trip"
            // gives messageText "Trip" and makes requiredText VISIBLE. After setNotice(null),
            // messageText falls back to null text and requiredText to GONE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, notice$body);
            this.requiredText.setVisibility(requiredTextVisibility);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notice
        flag 1 (0x2L): null
        flag 2 (0x4L): notice.hasFeedResponses() ? View.VISIBLE : View.GONE (false branch)
        flag 3 (0x8L): notice.hasFeedResponses() ? View.VISIBLE : View.GONE (true branch)
    flag mapping end*/
}
