/*
 * Concrete binding for activity_view_homework. The constructor maps tagged views into a four-slot
 * array, registers the header as a contained binding and marks everything dirty. Each setter
 * stores its value, ORs in one bit and requests a rebind. executeBindings takes and clears those
 * bits under the lock, forwards only the changed variables to the header and then runs the
 * header's bindings at once.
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
 * Binds the view-homework screen. It has no expressions of its own: subject name, context and
 * homework are passed down to the included header_view_homework binding, which is executed with
 * this one.
 */
public class ActivityViewHomeworkBindingImpl extends ActivityViewHomeworkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The header is included in the tagged LinearLayout of slot 1 and takes slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"header_view_homework"},
            new int[] {2},
            new int[] {R.layout.header_view_homework});
        // Only the RecyclerView has an id without expressions; it takes slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 3);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityViewHomeworkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 4 entries: the root at slot 0, the container at 1, the header at 2 and
        // the list at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityViewHomeworkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observable slot 0 is the header; the casts must line up with the slot numbers set in the
        // static block.
        super(bindingComponent, root, 1
            , (com.torrivex.principalplus.databinding.HeaderViewHomeworkBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Makes header changes arrive in onFieldChange as local field 0.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Leaves the full-rebind bit set, so the first pass sends all three variables to the
        // header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x10, which every mask in executeBindings includes; the
                // header is then reset separately.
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
        // The header's own pending work counts, because executeBindings runs it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The BR ids 28, 5 and 9 select subjectName, context and homework; any other id returns
        // false.
        if (28 == variableId) {
            setSubjectName((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setContext((com.torrivex.principalplus.activities.ViewHomeworkActivity) variable);
        }
        else if (9 == variableId) {
            setHomework((com.torrivex.principalplus.models.Homework) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubjectName(@Nullable java.lang.String SubjectName) {
        this.mSubjectName = SubjectName;
        synchronized(this) {
            // Bit 0x2 is subjectName, which only the 0x12 mask tests.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable com.torrivex.principalplus.activities.ViewHomeworkActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setHomework(@Nullable com.torrivex.principalplus.models.Homework Homework) {
        this.mHomework = Homework;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header needs the same owner, or its LiveData-backed expressions would stop updating.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.torrivex.principalplus.databinding.HeaderViewHomeworkBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.torrivex.principalplus.databinding.HeaderViewHomeworkBinding Header, int fieldId) {
        // Only a whole-object change counts; returning true makes the base class schedule a
        // rebind.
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
            dirtyFlags = mDirtyFlags;
            // Snapshotting and clearing under the lock means a setter that races with the rebind
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String subjectName = mSubjectName;
        com.torrivex.principalplus.activities.ViewHomeworkActivity context = mContext;
        com.torrivex.principalplus.models.Homework homework = mHomework;
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            this.header.setContext(context);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.header.setHomework(homework);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.header.setSubjectName(subjectName);
        }
        // Executes the header now, in the same pass, instead of waiting for its own scheduled
        // rebind.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): subjectName
        flag 2 (0x4L): context
        flag 3 (0x8L): homework
        flag 4 (0x10L): full rebind
    */
}
