/*
 * Shows the user's ID number in the EditText of activity_edit_id. setUser stores the user, sets
 * dirty bit 0x1, notifies and requests a rebind. executeBindings later reads getIdNumber and
 * writes the result through TextViewBindingAdapter.setText whenever bit 0x1 or the full-refresh
 * bit 0x4 is set. setEnabled only stores its value, because no bound expression reads it.
 */
package com.torrivex.principalplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.User;

public class ActivityEditIdBindingImpl extends ActivityEditIdBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The update button and loader are located by id at indices 2 and 3; the EditText (1) and
        // the root (0) come from binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.update_button, 2);
        sViewsWithIds.put(R.id.loader, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityEditIdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array of 4: root, EditText, update button, loader.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityEditIdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        // Only the tag-mapped views have their tags cleared here.
        this.idNumberEdit.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes mask 0x5, so the first pass writes the ID text even before any user
                // is set.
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
        // 30 routes to setUser and 6 to setEnabled; any other id returns false.
        if (30 == variableId) {
            setUser((User) variable);
        }
        else if (6 == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    /**
     * Sets no dirty bit, sends no notification and requests no rebind, so a change here leaves the
     * views as they are.
     */
    public void setEnabled(@Nullable Boolean Enabled) {
        this.mEnabled = Enabled;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so there are no observed fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when user is null, and that null is what setText receives.
        java.lang.String userIdNumber = null;
        com.torrivex.principalplus.models.User user = mUser;

        if ((dirtyFlags & 0x5L) != 0) {



                if (user != null) {
                    // read user.idNumber
                    userIdNumber = user.getIdNumber();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idNumberEdit, userIdNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
