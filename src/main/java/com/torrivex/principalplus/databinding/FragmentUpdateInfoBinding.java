/*
 * Declares the typed handle for the fragment_update_info layout: the views it names as public
 * final fields, the Child, activity and Enabled values the layout reads, and static factories that
 * inflate or attach that layout. Subclasses implement the abstract setters, which store the value
 * and schedule the view update. The getters here only return what was last stored, so each may be
 * null before its setter runs. The inflate overloads without a component pass DataBindingUtil's
 * default component on to the deprecated overloads, which do the work.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.models.Child;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class FragmentUpdateInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText cellNumberEdit;

  @NonNull
  public final EditText classEdit;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final FloatingActionButton editButton;

  @NonNull
  public final ImageView editProfilePics;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final EditText idNumberEdit;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final RoundedImageView profileImage;

  @NonNull
  public final LinearLayout profileImageParent;

  @NonNull
  public final EditText surnameEdit;

  /**
   * Stays null until setChild runs; the implementing class treats a null child as empty text with
   * read-only off.
   */
  @Bindable
  protected Child mChild;

  @Bindable
  protected LearnerInfoActivity mContext;

  /**
   * Boxed, so it can be null; the binding pass unboxes it with safeUnbox, which turns null into
   * false.
   */
  @Bindable
  protected Boolean mEnabled;

  protected FragmentUpdateInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText cellNumberEdit, EditText classEdit, CountryCodePicker countryCodePicker,
      FloatingActionButton editButton, ImageView editProfilePics, EditText emailEdit,
      LinearLayout fragmentContainer, EditText idNumberEdit, EditText nameEdit,
      TextView permissionText, RoundedImageView profileImage, LinearLayout profileImageParent,
      EditText surnameEdit) {
    // _localFieldCount is the number of observable fields the subclass watches; the implementing
    // class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cellNumberEdit = cellNumberEdit;
    this.classEdit = classEdit;
    this.countryCodePicker = countryCodePicker;
    this.editButton = editButton;
    this.editProfilePics = editProfilePics;
    this.emailEdit = emailEdit;
    this.fragmentContainer = fragmentContainer;
    this.idNumberEdit = idNumberEdit;
    this.nameEdit = nameEdit;
    this.permissionText = permissionText;
    this.profileImage = profileImage;
    this.profileImageParent = profileImageParent;
    this.surnameEdit = surnameEdit;
  }

  public abstract void setChild(@Nullable Child Child);

  @Nullable
  public Child getChild() {
    return mChild;
  }

  public abstract void setContext(@Nullable LearnerInfoActivity Context);

  @Nullable
  public LearnerInfoActivity getContext() {
    return mContext;
  }

  public abstract void setEnabled(@Nullable Boolean Enabled);

  @Nullable
  public Boolean getEnabled() {
    return mEnabled;
  }

  @NonNull
  public static FragmentUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_update_info into root, attaching it only when
    // attachToRoot is true, and returns the binding built for it.
    return ViewDataBinding.<FragmentUpdateInfoBinding>inflateInternal(inflater, R.layout.fragment_update_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root view is detached
    // and gets no layout params from a parent.
    return ViewDataBinding.<FragmentUpdateInfoBinding>inflateInternal(inflater, R.layout.fragment_update_info, null, false, component);
  }

  public static FragmentUpdateInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated view tree of this layout, looked up by
    // R.layout.fragment_update_info, and casts the result to this type.
    return (FragmentUpdateInfoBinding)bind(component, view, R.layout.fragment_update_info);
  }
}
