/*
 * Binds the activity_edit_id layout, exposing its EditText, a RelativeLayout and a Button, and
 * holds a User and a Boolean for a concrete subclass to apply. The setters are abstract and the
 * getters only return the stored fields. The inflate overloads go through
 * ViewDataBinding.inflateInternal with this layout, and the bind overloads wrap a view already
 * inflated from it. Overloads without a component fill in DataBindingUtil's default component.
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

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.User;

public abstract class ActivityEditIdBinding extends ViewDataBinding {
  @NonNull
  public final EditText idNumberEdit;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final Button updateButton;

  /**
   * Nullable; getUser returns the field exactly as setUser left it.
   */
  @Bindable
  protected User mUser;

  /**
   * Boxed and nullable; callers unboxing getEnabled must check for null first or get a
   * NullPointerException.
   */
  @Bindable
  protected Boolean mEnabled;

  protected ActivityEditIdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText idNumberEdit, RelativeLayout loader, Button updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idNumberEdit = idNumberEdit;
    this.loader = loader;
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
  public static ActivityEditIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the result is not added to
    // it.
    return ViewDataBinding.<ActivityEditIdBinding>inflateInternal(inflater, R.layout.activity_edit_id, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root view comes back detached.
    return ViewDataBinding.<ActivityEditIdBinding>inflateInternal(inflater, R.layout.activity_edit_id, null, false, component);
  }

  public static ActivityEditIdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditIdBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_edit_id.
    return (ActivityEditIdBinding)bind(component, view, R.layout.activity_edit_id);
  }
}
