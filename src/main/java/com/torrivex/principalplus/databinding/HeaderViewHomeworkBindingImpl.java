/*
 * Shows a homework item's title and body, plus a subject name, in the homework header. Setting the
 * homework or the subject name raises a dirty bit and requests a rebind, and invalidateAll raises
 * the full-rebind bit. executeBindings copies and clears the bits under the lock, then updates
 * only the views whose inputs changed. The date views are located but not bound here, and the
 * activity variable is stored without affecting any view.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

public class HeaderViewHomeworkBindingImpl extends HeaderViewHomeworkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The date and due-date views have ids but no expressions, so they occupy fixed slots 4
        // and 5, and their tags are left as they are.
        sViewsWithIds.put(R.id.date_text, 4);
        sViewsWithIds.put(R.id.due_date_text, 5);
    }

    public HeaderViewHomeworkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root header at 0, the title at 1, the school-name text at 2, the body at
        // 3, then the two date views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HeaderViewHomeworkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.torrivex.principalplus.views.HTMLTextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.bodyText.setTag(null);
        // The header is bindings[0], which is the root itself.
        this.header.setTag(null);
        this.schoolNameText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, and it falls inside both masks tested in
                // executeBindings (0x9 and 0xa).
                mDirtyFlags = 0x8L;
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
        // Ids 9, 28 and 5 route to the homework, subject name and context setters; any other id
        // returns false.
        if (9 == variableId) {
            setHomework((com.torrivex.principalplus.models.Homework) variable);
        }
        else if (28 == variableId) {
            setSubjectName((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setContext((com.torrivex.principalplus.activities.ViewHomeworkActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomework(@Nullable com.torrivex.principalplus.models.Homework Homework) {
        this.mHomework = Homework;
        synchronized(this) {
            // Bit 0x1 marks the homework as changed and feeds mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setSubjectName(@Nullable java.lang.String SubjectName) {
        this.mSubjectName = SubjectName;
        synchronized(this) {
            // Bit 0x2 marks the subject name as changed and feeds mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable com.torrivex.principalplus.activities.ViewHomeworkActivity Context) {
        // Stores only: no bit is raised, no rebind is requested, and executeBindings never reads
        // it.
        this.mContext = Context;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.models.Homework homework = mHomework;
        java.lang.String homeworkTitle = null;
        java.lang.String homeworkBody = null;
        java.lang.String subjectName = mSubjectName;

        // 0x9 is homework or full rebind; a null homework leaves the title and body null, and
        // those nulls are written to the views.
        if ((dirtyFlags & 0x9L) != 0) {
            if (homework != null) {
                homeworkBody = homework.getBody();
                homeworkTitle = homework.getTitle();
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, homeworkBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, homeworkTitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The subject name is written into schoolNameText, and it is updated only under 0xa
            // (subject name or full rebind).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.schoolNameText, subjectName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homework
        flag 1 (0x2L): subjectName
        flag 2 (0x4L): context
        flag 3 (0x8L): full rebind
    */
}
