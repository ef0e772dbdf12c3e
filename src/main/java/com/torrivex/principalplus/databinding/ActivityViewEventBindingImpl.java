/*
 * Concrete binding for activity_view_event. The constructor maps tagged views into a seven-slot
 * array, registers the included header as a contained binding and marks everything dirty. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and copies only the changed variables onto the
 * header before running the header's own bindings.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.BR;
import com.torrivex.principalplus.R;

/**
 * Binds the view-event screen. It has no expressions of its own: context, event and community are
 * passed down to the included header_view_event binding, which is executed with this one.
 */
public class ActivityViewEventBindingImpl extends ActivityViewEventBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The header is included in the tagged LinearLayout of slot 1 and takes slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"header_view_event"},
            new int[] {2},
            new int[] {R.layout.header_view_event});
        // Views that have ids but no expressions get the fixed slots 3 to 6, which the constructor
        // casts into the public fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_zenlarel_ad, 3);
        sViewsWithIds.put(R.id.button_rides, 4);
        sViewsWithIds.put(R.id.list, 5);
        sViewsWithIds.put(R.id.loader, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityViewEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 7 entries, slots 0 to 6, so the size must cover the
        // highest slot used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityViewEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0 for the header; each cast must match
        // the slot numbers in sViewsWithIds and sIncludes.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.torrivex.principalplus.databinding.HeaderViewEventBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Registers the header as a child, so changes it reports come back through onFieldChange
        // as local field 0.
        setContainedBinding(this.header);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings copy all three variables to the header even if none was
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: the full-rebind bit 0x10 is enough on its own,
                // because every mask in executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts too, because executeBindings runs it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids come from BR; an id that this layout does not declare returns false, so the
        // caller knows the variable was not taken.
        if (5 == variableId) {
            setContext((com.torrivex.principalplus.activities.ViewEventActivity) variable);
        }
        else if (8 == variableId) {
            setEvent((com.torrivex.principalplus.models.Event) variable);
        }
        else if (4 == variableId) {
            setCommunity((com.torrivex.principalplus.models.Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable com.torrivex.principalplus.activities.ViewEventActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x2 is context; only the 0x12 mask in executeBindings tests it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setEvent(@Nullable com.torrivex.principalplus.models.Event Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setCommunity(@Nullable com.torrivex.principalplus.models.Community Community) {
        this.mCommunity = Community;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header has to observe the same owner, or its LiveData expressions would not update.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.torrivex.principalplus.databinding.HeaderViewEventBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) is handled; returning true asks the base class to
     * schedule a rebind.
     */
    private boolean onChangeHeader(com.torrivex.principalplus.databinding.HeaderViewEventBinding Header, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared in one locked step, so a setter that runs during the
            // rebind sets new bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.activities.ViewEventActivity context = mContext;
        com.torrivex.principalplus.models.Event event = mEvent;
        com.torrivex.principalplus.models.Community community = mCommunity;
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {
            this.header.setContext(context);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.header.setEvent(event);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.header.setCommunity(community);
        }
        // Runs the header's pending bindings now, so it is updated in the same pass rather than
        // waiting for its own scheduled rebind.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): context
        flag 2 (0x4L): event
        flag 3 (0x8L): community
        flag 4 (0x10L): full rebind
    */
}
