/*
 * Pushes a Child's details and an Enabled switch into the update-info form views. setChild and
 * setEnabled each store their value, set one dirty bit under the lock and request a rebind, while
 * invalidateAll sets a third bit that stands for everything. executeBindings snapshots those bits.
 * When the child bit or the all-bit is set, it recomputes text and visibility from the child. When
 * the Enabled bit or the all-bit is set, it recomputes enabled state, backgrounds and the
 * photo-edit control's visibility from Enabled. The two groups are independent, so changing
 * Enabled leaves the child's text untouched, and the reverse. setContext only stores the activity.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

public class FragmentUpdateInfoBindingImpl extends FragmentUpdateInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by id are placed in slots 10 to 13, after the tagged views 0 to 9; the
        // array size 14 below covers slots 0 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image_parent, 10);
        sViewsWithIds.put(R.id.profile_image, 11);
        sViewsWithIds.put(R.id.fragment_container, 12);
        sViewsWithIds.put(R.id.country_code_picker, 13);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentUpdateInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentUpdateInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match the parent constructor's parameter order; for example,
        // slot 13 becomes countryCodePicker and slot 9 becomes editButton.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (com.hbb20.CountryCodePicker) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.EditText) bindings[3]
            );
        // Tags are cleared only on the tagged views; the four id-mapped views, such as
        // countryCodePicker, are left alone.
        this.cellNumberEdit.setTag(null);
        this.classEdit.setTag(null);
        this.editButton.setTag(null);
        this.editProfilePics.setTag(null);
        this.emailEdit.setTag(null);
        this.idNumberEdit.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameEdit.setTag(null);
        this.permissionText.setTag(null);
        this.surnameEdit.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views are filled even when no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the all-bit; both masks in executeBindings, 0xa and 0xc, include it,
                // so both groups run.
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
        // Ids 5, 3 and 6 route to setContext, setChild and setEnabled, and setChild and setEnabled
        // report the same ids to notifyPropertyChanged; any other id returns false.
        if (5 == variableId) {
            setContext((com.torrivex.principalplus.activities.LearnerInfoActivity) variable);
        }
        else if (3 == variableId) {
            setChild((com.torrivex.principalplus.models.Child) variable);
        }
        else if (6 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable com.torrivex.principalplus.activities.LearnerInfoActivity Context) {
        // Stores the activity only; no dirty bit is set, so no pass is triggered and no view here
        // depends on it.
        this.mContext = Context;
    }
    @Override
    public void setChild(@Nullable com.torrivex.principalplus.models.Child Child) {
        this.mChild = Child;
        synchronized(this) {
            // Bit 0x2 selects the child-driven group through mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            // Bit 0x4 selects the Enabled-driven group through mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count is 0 in the constructor), so no field
        // change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock means setter calls that land during this pass set
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so the whole pass works from the child and Enabled
        // values present at its start.
        com.torrivex.principalplus.models.Child child = mChild;
        java.lang.String cellCell = null;
        boolean childReadOnly = false;
        java.lang.Boolean enabled = mEnabled;
        // Each of the four drawable locals holds the background for one edit field, loaded through
        // that field's own context.
        android.graphics.drawable.Drawable enabledBooleanJavaLangObjectNullBackgroundEditLineSurnameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineSurnameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = null;
        int childReadOnlyViewGONEChildReadOnlyViewVISIBLE = 0;
        int childReadOnlyViewVISIBLEChildReadOnlyViewGONE = 0;
        java.lang.String childIdNumber = null;
        android.graphics.drawable.Drawable enabledBooleanJavaLangObjectNullBackgroundEditLineCellNumberEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineCellNumberEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = null;
        android.graphics.drawable.Drawable enabledBooleanJavaLangObjectNullBackgroundEditLineNameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineNameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = null;
        java.lang.String childClassName = null;
        boolean safeUnboxEnabledBooleanJavaLangObjectNullChildReadOnlyViewGONEEnabledBooleanJavaLangObjectNullChildReadOnlyViewVISIBLE = false;
        java.lang.String childFirstName = null;
        java.lang.String childLastName = null;
        java.lang.String childChildEmail = null;
        int safeUnboxEnabledViewGONEViewVISIBLE = 0;
        android.graphics.drawable.Drawable enabledBooleanJavaLangObjectNullBackgroundEditLineEmailEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineEmailEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = null;

        // Runs when the child changed (0x2) or everything was invalidated (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null child every string stays null and childReadOnly stays false, which
                // shows the edit button and hides the permission text.
                if (child != null) {
                    // read child.idNumber
                    childIdNumber = child.getIdNumber();
                    // read child.className
                    childClassName = child.getClassName();
                    // read child.firstName
                    childFirstName = child.getFirstName();
                    // read child.lastName
                    childLastName = child.getLastName();
                    // read child.childEmail
                    childChildEmail = child.getChildEmail();
                    // read child.readOnly
                    childReadOnly = child.isReadOnly();
                    // read child.cell
                    cellCell = child.getCell();
                }
            // Bits set here record which readOnly branch was taken. Example: readOnly true hides
            // editButton and shows permissionText, false does the reverse, so exactly one of the
            // two is visible.
            if((dirtyFlags & 0xaL) != 0) {
                if(childReadOnly) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }


            // read child.readOnly ? View.GONE : View.VISIBLE
            childReadOnlyViewGONEChildReadOnlyViewVISIBLE = ((childReadOnly) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read child.readOnly ? View.VISIBLE : View.GONE
            childReadOnlyViewVISIBLEChildReadOnlyViewGONE = ((childReadOnly) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs when Enabled changed (0x4) or everything was invalidated (0x8); safeUnbox turns a
        // null Enabled into false, so null takes the disabled path.
        if ((dirtyFlags & 0xcL) != 0) {

            if((dirtyFlags & 0xcL) != 0) {
                // Example: Enabled true enables the four edit fields with background_edit_line and
                // shows editProfilePics; false or null disables them, gives them
                // background_edit_transparent and sets editProfilePics to GONE.
                if(ViewDataBinding.safeUnbox(enabled)) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
            }


            // read enabled.booleanValue() ? @drawable/background_edit_line : @drawable/background_edit_transparent
            enabledBooleanJavaLangObjectNullBackgroundEditLineSurnameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineSurnameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = ((ViewDataBinding.safeUnbox(enabled)) ? (AppCompatResources.getDrawable(surnameEdit.getContext(), R.drawable.background_edit_line)) : (AppCompatResources.getDrawable(surnameEdit.getContext(), R.drawable.background_edit_transparent)));
            // read enabled.booleanValue() ? @drawable/background_edit_line : @drawable/background_edit_transparent
            enabledBooleanJavaLangObjectNullBackgroundEditLineCellNumberEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineCellNumberEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = ((ViewDataBinding.safeUnbox(enabled)) ? (AppCompatResources.getDrawable(cellNumberEdit.getContext(), R.drawable.background_edit_line)) : (AppCompatResources.getDrawable(cellNumberEdit.getContext(), R.drawable.background_edit_transparent)));
            // read enabled.booleanValue() ? @drawable/background_edit_line : @drawable/background_edit_transparent
            enabledBooleanJavaLangObjectNullBackgroundEditLineNameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineNameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = ((ViewDataBinding.safeUnbox(enabled)) ? (AppCompatResources.getDrawable(nameEdit.getContext(), R.drawable.background_edit_line)) : (AppCompatResources.getDrawable(nameEdit.getContext(), R.drawable.background_edit_transparent)));
            // read enabled.booleanValue() ? @drawable/background_edit_line : @drawable/background_edit_transparent
            enabledBooleanJavaLangObjectNullBackgroundEditLineEmailEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineEmailEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent = ((ViewDataBinding.safeUnbox(enabled)) ? (AppCompatResources.getDrawable(emailEdit.getContext(), R.drawable.background_edit_line)) : (AppCompatResources.getDrawable(emailEdit.getContext(), R.drawable.background_edit_transparent)));


                // read enabled.booleanValue() ? View.VISIBLE : View.GONE
                safeUnboxEnabledViewGONEViewVISIBLE = ((ViewDataBinding.safeUnbox(enabled)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read enabled.booleanValue()
                safeUnboxEnabledBooleanJavaLangObjectNullChildReadOnlyViewGONEEnabledBooleanJavaLangObjectNullChildReadOnlyViewVISIBLE = ViewDataBinding.safeUnbox(enabled);
        }

        // This group touches only cellNumberEdit, emailEdit, nameEdit, surnameEdit and
        // editProfilePics; classEdit and idNumberEdit receive text but keep their layout's enabled
        // state and background.
        if ((dirtyFlags & 0xcL) != 0) {

            // This local holds just the unboxed Enabled value, so a null Enabled disables each
            // field it reaches.
            this.cellNumberEdit.setEnabled(safeUnboxEnabledBooleanJavaLangObjectNullChildReadOnlyViewGONEEnabledBooleanJavaLangObjectNullChildReadOnlyViewVISIBLE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.cellNumberEdit, enabledBooleanJavaLangObjectNullBackgroundEditLineCellNumberEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineCellNumberEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent);
            this.editProfilePics.setEnabled(safeUnboxEnabledBooleanJavaLangObjectNullChildReadOnlyViewGONEEnabledBooleanJavaLangObjectNullChildReadOnlyViewVISIBLE);
            this.editProfilePics.setVisibility(safeUnboxEnabledViewGONEViewVISIBLE);
            this.emailEdit.setEnabled(safeUnboxEnabledBooleanJavaLangObjectNullChildReadOnlyViewGONEEnabledBooleanJavaLangObjectNullChildReadOnlyViewVISIBLE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.emailEdit, enabledBooleanJavaLangObjectNullBackgroundEditLineEmailEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineEmailEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.nameEdit, enabledBooleanJavaLangObjectNullBackgroundEditLineNameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineNameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent);
            this.nameEdit.setEnabled(safeUnboxEnabledBooleanJavaLangObjectNullChildReadOnlyViewGONEEnabledBooleanJavaLangObjectNullChildReadOnlyViewVISIBLE);
            this.surnameEdit.setEnabled(safeUnboxEnabledBooleanJavaLangObjectNullChildReadOnlyViewGONEEnabledBooleanJavaLangObjectNullChildReadOnlyViewVISIBLE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.surnameEdit, enabledBooleanJavaLangObjectNullBackgroundEditLineSurnameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditLineSurnameEditContextResourcesGetDrawableEnabledBooleanJavaLangObjectNullBackgroundEditTransparent);
        }
        // Runs only for the child group, so an Enabled change alone does not overwrite text the
        // user has typed into these fields.
        if ((dirtyFlags & 0xaL) != 0) {

            // Text is set even when null; readOnly decides only the visibility of editButton and
            // permissionText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cellNumberEdit, cellCell);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.classEdit, childClassName);
            this.editButton.setVisibility(childReadOnlyViewGONEChildReadOnlyViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, childChildEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idNumberEdit, childIdNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, childFirstName);
            this.permissionText.setVisibility(childReadOnlyViewVISIBLEChildReadOnlyViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surnameEdit, childLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
