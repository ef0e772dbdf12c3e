/*
 * Binds the activity_edit_mobile layout, exposing a CountryCodePicker, a RelativeLayout, an
 * EditText and a Button, and holds a User and a Boolean that a concrete subclass applies through
 * its abstract setters. The getters return the stored fields unchanged. The inflate overloads
 * route through ViewDataBinding.inflateInternal with this layout, and the bind overloads wrap an
 * already inflated view. Variants without a component use DataBindingUtil's default component.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.User;

public abstract class ActivityEditMobileBinding extends ViewDataBinding {
  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final Button updateButton;

  /**
   * Nullable; getUser returns whatever setUser last stored.
   */
  @Bindable
  protected User mUser;

  /**
   * Boxed and nullable, so unboxing getEnabled without a null check can throw
   * NullPointerException.
   */
  @Bindable
  protected Boolean mEnabled;

  /**
   * Parameters are in alphabetical order of the view names; the four views have different types,
   * so a swapped argument fails to compile.
   */
  protected ActivityEditMobileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountryCodePicker countryCodePicker, RelativeLayout loader, EditText phoneEdit,
      Button updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodePicker = countryCodePicker;
    this.loader = loader;
    this.phoneEdit = phoneEdit;
    this.updateButton = updateButton;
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

  @NonNull
  public static ActivityEditMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only shapes its
    // layout parameters.
    return ViewDataBinding.<ActivityEditMobileBinding>inflateInternal(inflater, R.layout.activity_edit_mobile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the root detached.
    return ViewDataBinding.<ActivityEditMobileBinding>inflateInternal(inflater, R.layout.activity_edit_mobile, null, false, component);
  }

  public static ActivityEditMobileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditMobileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_edit_mobile.
    return (ActivityEditMobileBinding)bind(component, view, R.layout.activity_edit_mobile);
  }
}
