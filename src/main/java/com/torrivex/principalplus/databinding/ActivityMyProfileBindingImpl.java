/*
 * Connects the profile layout to a User and an enabled flag. The user's fields fill seven text
 * fields. The flag switches eight edit fields between an editable look with a line background and
 * a read-only look with a transparent background. Setters store the value, set a bit in a shared
 * mask and request a rebind; executeBindings takes and clears that mask under the instance lock
 * and applies only the groups whose bits are set. Bit 0x1 is the user, 0x2 the enabled flag and
 * 0x4 invalidate-all, so mask 0x5 guards the text updates and 0x6 the enabled updates.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.User;

public class ActivityMyProfileBindingImpl extends ActivityMyProfileBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Only the loader is found by id, at slot 9. Slots 0 to 8 are the root and the eight edit
    // fields, which carry binding expressions and are found by their tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loader, 9);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public ActivityMyProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects 10 views, one per slot from 0 to 9, out of the inflated tree.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityMyProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The casts follow the base constructor's parameter order, not slot order. Slot 1 is the name
    // field, 2 surname, 3 email, 4 physical address, 5 postal address, 6 ID number, 7 phone and 8
    // password.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[6]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.EditText) bindings[1]
        , (android.widget.EditText) bindings[8]
        , (android.widget.EditText) bindings[7]
        , (android.widget.EditText) bindings[4]
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[2]
        );
    // Clearing these tags removes the markers used to locate the bound views.
    this.emailEdit.setTag(null);
    this.idNumberEdit.setTag(null);
    // The root layout at slot 0 has no public field, but it is still held here and its tag
    // cleared.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameEdit.setTag(null);
    this.passwordEdit.setTag(null);
    this.phoneEdit.setTag(null);
    this.physicalAddressEdit.setTag(null);
    this.postalAddressEdit.setTag(null);
    this.surnameEdit.setTag(null);
    // Tags the root with this binding, then marks everything dirty so the first pass fills every
    // field.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x4, rather than OR-ing, replaces the all-ones start value. 0x4 matches both
        // 0x5 and 0x6, so a full pass refreshes both text and enabled state.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any bit is set, including bits a setter added since the last pass.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Variable id 30 goes to setUser and 6 to setEnabled. Other ids return false. A value of the
      // wrong type fails its cast with a ClassCastException.
      if (30 == variableId) {
        setUser((com.torrivex.principalplus.models.User) variable);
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
  public void setUser(@Nullable User User) {
    this.mUser = User;
    synchronized(this) {
        // The OR keeps an enabled bit that may still be waiting, so one pass can apply both
        // changes.
        mDirtyFlags |= 0x1L;
    }
    // Listeners hear property 30, the same id setVariable uses, before the rebind is requested.
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public void setEnabled(@Nullable Boolean Enabled) {
    this.mEnabled = Enabled;
    synchronized(this) {
        // 0x2 marks the enabled flag. Together with 0x4 it forms mask 0x6.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing the mask in one locked step means a setter running during this pass
        // sets new bits and schedules another pass, rather than being dropped.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.torrivex.principalplus.models.User user = mUser;
    java.lang.Boolean enabled = mEnabled;

    java.lang.String userPostalAddress = null;
    java.lang.String userResidentialAddress = null;
    android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxEnabledPhoneEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPhoneEditContextR_drawableBackground_edit_transparent = null;
    android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxEnabledSurnameEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledSurnameEditContextR_drawableBackground_edit_transparent = null;
    android.graphics.drawable.Drawable postalAddressEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPostalAddressEditContextR_drawableBackground_edit_transparent = null;
    android.graphics.drawable.Drawable physicalAddressEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPhysicalAddressEditContextR_drawableBackground_edit_transparent = null;
    boolean enabledBool = false;
    java.lang.String userEmail = null;
    android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxEnabledIdNumberEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledIdNumberEditContextR_drawableBackground_edit_transparent = null;
    android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxEnabledPasswordEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPasswordEditContextR_drawableBackground_edit_transparent = null;
    android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxEnabledNameEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledNameEditContextR_drawableBackground_edit_transparent = null;
    java.lang.String userCell = null;
    android.graphics.drawable.Drawable emailEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledEmailEditContextR_drawableBackground_edit_transparent = null;
    java.lang.String userIdNumber = null;
    java.lang.String userFirstName = null;
    java.lang.String userLastName = null;

    // Runs for a user change or invalidate-all. With a null user every string stays null, so each
    // of the seven text fields is set with null.
    if ((dirtyFlags & 0x5L) != 0) {
        if (user != null) {
            // read user.postalAddress
            userPostalAddress = user.getPostalAddress();
            // read user.residentialAddress
            userResidentialAddress = user.getResidentialAddress();
            // read user.email
            userEmail = user.getEmail();
            // read user.cell
            userCell = user.getCell();
            // read user.idNumber
            userIdNumber = user.getIdNumber();
            // read user.firstName
            userFirstName = user.getFirstName();
            // read user.lastName
            userLastName = user.getLastName();
        }
    }
    // Runs for an enabled change or invalidate-all. A user-only change (mask 0x1) leaves
    // backgrounds and enabled states as they are.
    if ((dirtyFlags & 0x6L) != 0) {

        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled)
        enabledBool = androidx.databinding.ViewDataBinding.safeUnbox(enabled);
        // safeUnbox turns a null Boolean into false, so an unset flag makes every field read-only
        // with the transparent background.
        if((dirtyFlags & 0x6L) != 0) {
            // These bits change only this pass's local copy of the mask and are not written back
            // to mDirtyFlags.
            if(enabledBool) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x20000L;
            }
        }


        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(phoneEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(phoneEdit.getContext(),R.drawable.background_edit_transparent)
        androidxDatabindingViewDataBindingSafeUnboxEnabledPhoneEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPhoneEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(phoneEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(phoneEdit.getContext(),R.drawable.background_edit_transparent)));
        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(surnameEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(surnameEdit.getContext(),R.drawable.background_edit_transparent)
        androidxDatabindingViewDataBindingSafeUnboxEnabledSurnameEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledSurnameEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(surnameEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(surnameEdit.getContext(),R.drawable.background_edit_transparent)));
        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(postalAddressEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(postalAddressEdit.getContext(),R.drawable.background_edit_transparent)
        postalAddressEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPostalAddressEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(postalAddressEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(postalAddressEdit.getContext(),R.drawable.background_edit_transparent)));
        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(physicalAddressEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(physicalAddressEdit.getContext(),R.drawable.background_edit_transparent)
        physicalAddressEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPhysicalAddressEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(physicalAddressEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(physicalAddressEdit.getContext(),R.drawable.background_edit_transparent)));
        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(nameEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(nameEdit.getContext(),R.drawable.background_edit_transparent)
        androidxDatabindingViewDataBindingSafeUnboxEnabledNameEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledNameEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(nameEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(nameEdit.getContext(),R.drawable.background_edit_transparent)));
        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(emailEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(emailEdit.getContext(),R.drawable.background_edit_transparent)
        emailEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledEmailEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(emailEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(emailEdit.getContext(),R.drawable.background_edit_transparent)));
        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEdit.getContext(),R.drawable.background_edit_transparent)
        androidxDatabindingViewDataBindingSafeUnboxEnabledPasswordEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPasswordEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordEdit.getContext(),R.drawable.background_edit_transparent)));
        // read androidx.databinding.ViewDataBinding.safeUnbox(enabled) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(idNumberEdit.getContext(),R.drawable.background_edit_line) : androidx.appcompat.content.res.AppCompatResources.getDrawable(idNumberEdit.getContext(),R.drawable.background_edit_transparent)
        androidxDatabindingViewDataBindingSafeUnboxEnabledIdNumberEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledIdNumberEditContextR_drawableBackground_edit_transparent = ((enabledBool) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(idNumberEdit.getContext(),R.drawable.background_edit_line)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(idNumberEdit.getContext(),R.drawable.background_edit_transparent)));
    }
    // Each field's background and enabled state both come from the same enabledBool, and each
    // drawable was loaded with the context of the field it goes to. Example: setEnabled(true) sets
    // bit 0x2, enabledBool becomes true, and all eight fields are enabled with
    // background_edit_line. setEnabled(false) or null gives disabled fields with
    // background_edit_transparent.
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.emailEdit, emailEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledEmailEditContextR_drawableBackground_edit_transparent);
        this.emailEdit.setEnabled(enabledBool);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.idNumberEdit, androidxDatabindingViewDataBindingSafeUnboxEnabledIdNumberEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledIdNumberEditContextR_drawableBackground_edit_transparent);
        this.idNumberEdit.setEnabled(enabledBool);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.nameEdit, androidxDatabindingViewDataBindingSafeUnboxEnabledNameEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledNameEditContextR_drawableBackground_edit_transparent);
        this.nameEdit.setEnabled(enabledBool);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.passwordEdit, androidxDatabindingViewDataBindingSafeUnboxEnabledPasswordEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPasswordEditContextR_drawableBackground_edit_transparent);
        this.passwordEdit.setEnabled(enabledBool);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.phoneEdit, androidxDatabindingViewDataBindingSafeUnboxEnabledPhoneEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPhoneEditContextR_drawableBackground_edit_transparent);
        this.phoneEdit.setEnabled(enabledBool);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.physicalAddressEdit, physicalAddressEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPhysicalAddressEditContextR_drawableBackground_edit_transparent);
        this.physicalAddressEdit.setEnabled(enabledBool);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.postalAddressEdit, postalAddressEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledPostalAddressEditContextR_drawableBackground_edit_transparent);
        this.postalAddressEdit.setEnabled(enabledBool);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.surnameEdit, androidxDatabindingViewDataBindingSafeUnboxEnabledSurnameEditAndroidxAppcompatContentResContextGetDrawableEnabledR_drawableBackground_edit_lineAndroidxAppcompatContentResContextGetDrawableEnabledSurnameEditContextR_drawableBackground_edit_transparent);
        this.surnameEdit.setEnabled(enabledBool);
    }
    // The password field is not filled here. It receives only a background and an enabled state,
    // so its text never comes from the user.
    if ((dirtyFlags & 0x5L) != 0) {

        // The pairs are: email to email, ID number to idNumber, name to firstName, phone to cell,
        // physical address to residentialAddress, postal address to postalAddress and surname to
        // lastName.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, userEmail);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idNumberEdit, userIdNumber);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, userFirstName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, userCell);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.physicalAddressEdit, userResidentialAddress);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postalAddressEdit, userPostalAddress);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surnameEdit, userLastName);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the constructor passes a count of zero), so no field
    // change is ever handled.
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
