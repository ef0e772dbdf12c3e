/*
 * Declares the profile screen binding: nine view fields handed in by a subclass constructor, two
 * bindable variables for a User and an enabled flag, and static helpers that inflate or bind the
 * activity_my_profile layout. Callers get an instance through inflate or bind, then set the
 * variables through the abstract setters. The implementing class turns those setter calls into
 * view updates.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.User;

public abstract class ActivityMyProfileBinding extends ViewDataBinding {
  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final EditText idNumberEdit;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final EditText physicalAddressEdit;

  @NonNull
  public final EditText postalAddressEdit;

  @NonNull
  public final EditText surnameEdit;

  /**
   * Read through getUser. Only the subclass setter writes it, so the getter returns null until
   * setUser runs.
   */
  @Bindable
  protected User mUser;

  /**
   * A boxed Boolean, so it can be null. The implementation unboxes null as false.
   */
  @Bindable
  protected Boolean mEnabled;

  /**
   * Stores each view exactly as given. The subclass casts its bindings array in this parameter
   * order, so reordering parameters here breaks those casts.
   */
  protected ActivityMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText emailEdit, EditText idNumberEdit, RelativeLayout loader, EditText nameEdit,
      EditText passwordEdit, EditText phoneEdit, EditText physicalAddressEdit,
      EditText postalAddressEdit, EditText surnameEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailEdit = emailEdit;
    this.idNumberEdit = idNumberEdit;
    this.loader = loader;
    this.nameEdit = nameEdit;
    this.passwordEdit = passwordEdit;
    this.phoneEdit = phoneEdit;
    this.physicalAddressEdit = physicalAddressEdit;
    this.postalAddressEdit = postalAddressEdit;
    this.surnameEdit = surnameEdit;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  public abstract void setEnabled(@Nullable Boolean enabled);

  @Nullable
  public Boolean getEnabled() {
    return mEnabled;
  }

  /**
   * Uses the default component. With attachToRoot true the inflated layout is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyProfileBinding>inflateInternal(inflater, R.layout.activity_my_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated without container layout parameters and is not
    // attached.
    return ViewDataBinding.<ActivityMyProfileBinding>inflateInternal(inflater, R.layout.activity_my_profile, null, false, component);
  }

  public static ActivityMyProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes that view came from the
    // activity_my_profile layout.
    return (ActivityMyProfileBinding)bind(component, view, R.layout.activity_my_profile);
  }
}
