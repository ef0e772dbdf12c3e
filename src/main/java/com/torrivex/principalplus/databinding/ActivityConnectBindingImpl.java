/*
 * Maps the views of activity_connect, records which bindable values changed as bits in
 * mDirtyFlags, and applies only those changes in executeBindings. Each setter stores its value,
 * sets its bit, notifies observers and requests a rebind. executeBindings then takes and clears
 * the flags under the lock and updates the views whose inputs moved. Bit 0x1 marks the logout
 * flag, 0x2 the activity and 0x4 a full refresh. Mask 0x5 therefore drives the logout button's
 * visibility, and mask 0x6 drives the four click listeners.
 */
package com.torrivex.principalplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.activities.ConnectActivity;

public class ActivityConnectBindingImpl extends ActivityConnectBinding  {

    /**
     * Both stay null: no included layouts and no id lookups, so mapBindings locates all five views
     * through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityConnectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the view array at 5: index 0 is the root LinearLayout, 1 to 4 are the buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the layout's binding tags rather than field order: logout is 4 and token
        // is 3.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            );
        // The binding tags were only needed by mapBindings, so they are cleared; setRootTag then
        // ties this binding to root.
        this.communityButton.setTag(null);
        this.learnerButton.setTag(null);
        this.logoutButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tokenButton.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x4 alone passes both masks (0x4 & 0x5 and 0x4 & 0x6
                // are nonzero), so every view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, 0x4 included, means a pass is still owed.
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
        // Ids other than 7 and 5 return false, telling the caller the variable is not used here.
        if (7 == variableId) {
            setEnabledLogout((Boolean) variable);
        }
        else if (5 == variableId) {
            setContext((ConnectActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted; executeBindings unboxes it as false, which hides the logout button.
     */
    public void setEnabledLogout(@Nullable Boolean EnabledLogout) {
        this.mEnabledLogout = EnabledLogout;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * The activity becomes the OnClickListener of all four buttons, so ConnectActivity has to
     * implement View.OnClickListener for this to compile.
     */
    public void setContext(@Nullable ConnectActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observed field can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags inside the lock means a setter running during this pass
        // sets bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean enabledLogout = mEnabledLogout;
        int logoutButtonVisibilityViewGONEViewVISIBLE = 0;
        com.torrivex.principalplus.activities.ConnectActivity context = mContext;

        if ((dirtyFlags & 0x5L) != 0) {



                // read safeUnbox(enabledLogout)
                boolean enabledLogoutJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(enabledLogout);
            if((dirtyFlags & 0x5L) != 0) {
                if(enabledLogoutJavaLangBooleanFalse) {
                        // 0x10 and 0x8 record the chosen branch in the local copy only;
                        // mDirtyFlags is not touched.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(enabledLogout) ? View.VISIBLE : View.GONE
                logoutButtonVisibilityViewGONEViewVISIBLE = ((enabledLogoutJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null activity clears the listeners on all four buttons.
            this.communityButton.setOnClickListener(context);
            this.learnerButton.setOnClickListener(context);
            this.logoutButton.setOnClickListener(context);
            this.tokenButton.setOnClickListener(context);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.logoutButton.setVisibility(logoutButtonVisibilityViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
