/*
 * Binds a Resource's body text into a layout and hides the body's container when that text is
 * empty or null. Construction maps the inflated view tree into an array, hands the named views to
 * the parent binding and marks everything dirty. setResource then sets a dirty bit and requests a
 * rebind, and executeBindings later consumes those bits under the object's lock to decide what to
 * recompute and push into views. The activity passed to setContext is only stored, so changing it
 * schedules no update. mDirtyFlags is the state shared between setters on any thread and the
 * binding pass.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

public class ActivityViewResourceBindingImpl extends ActivityViewResourceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by a binding tag; each id maps to its slot in the bindings
        // array, after the tagged slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.ad_holder, 5);
        sViewsWithIds.put(R.id.adyo_zone, 6);
        sViewsWithIds.put(R.id.list, 7);
        sViewsWithIds.put(R.id.loader, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivityViewResourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 covers slots 0 to 8: tagged views 0 to 3 plus the five id-mapped views
        // 4 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityViewResourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.torrivex.principalplus.views.CombinationAdView) bindings[6]
            , (com.torrivex.principalplus.views.HTMLTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            );
        // Slots 0 to 3 were found through their binding tags, and those tags are cleared once the
        // views are captured.
        this.bodyText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks every expression dirty so the first pass fills the views even if setResource is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: bit 0x4 alone is enough, because every check in
                // executeBindings masks with 0x5, which includes it.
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
        // Id 23 is the same id setResource reports through notifyPropertyChanged; any id other
        // than 23 or 5 returns false, telling the caller the variable does not belong to this
        // layout.
        if (23 == variableId) {
            setResource((com.torrivex.principalplus.models.Resource) variable);
        }
        else if (5 == variableId) {
            setContext((com.torrivex.principalplus.activities.ViewResourceActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResource(@Nullable com.torrivex.principalplus.models.Resource Resource) {
        this.mResource = Resource;
        synchronized(this) {
            // Bit 0x1 marks the resource as changed; it is set under the lock before requestRebind
            // so the pending pass sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable com.torrivex.principalplus.activities.ViewResourceActivity Context) {
        this.mContext = Context;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter called during this pass sets fresh bits
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String resourceBody = null;
        com.torrivex.principalplus.models.Resource resource = mResource;
        int androidxDatabindingViewDataBindingSafeUnboxVisible = 0;
        boolean resourceBodyEqualsEmpty = false;
        boolean resourceBodyJavaLangObjectNull = false;
        boolean resourceBodyEmptyOrNull = false;

        if ((dirtyFlags & 0x5L) != 0) {



                if (resource != null) {
                    // read resource.body
                    resourceBody = resource.getBody();
                }


                if (resourceBody != null) {
                    // read resource.body.equals("")
                    resourceBodyEqualsEmpty = resourceBody.equals("");
                }
            // Bits 0x10 and 0x8 record which branch of the empty-string test was taken; 0x8 means
            // the null test below is still needed.
            if((dirtyFlags & 0x5L) != 0) {
                if(resourceBodyEqualsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Reached only when the body was not "", so a null body, on which equals was never called,
        // is caught here.
        if ((dirtyFlags & 0x8L) != 0) {
            // read resource.body == null
            resourceBodyJavaLangObjectNull = (resourceBody) == (null);
        }

        // Example: body "" gives true from the first test and GONE; body null gives false, then
        // true from the null test, and GONE; body "Notes" gives false twice and VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
            // read resource.body.equals("") ? true : resource.body == null
            resourceBodyEmptyOrNull = ((resourceBodyEqualsEmpty) ? (true) : (resourceBodyJavaLangObjectNull));
            if((dirtyFlags & 0x5L) != 0) {
                if(resourceBodyEmptyOrNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // the body container is hidden when the body is empty or missing
            androidxDatabindingViewDataBindingSafeUnboxVisible = ((resourceBodyEmptyOrNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The text is set even when it is null or empty; only its container mboundView2 is
            // hidden in that case.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, resourceBody);
            this.mboundView2.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
