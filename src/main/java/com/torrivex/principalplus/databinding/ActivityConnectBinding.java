/*
 * Binds the activity_connect layout, holding its four Button references plus two bindable values:
 * a ConnectActivity and a Boolean that governs the logout button. A concrete subclass supplies the
 * abstract setters and pushes those values into the views. The getters only hand back the stored
 * fields. The static inflate overloads inflate the layout through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap a view already inflated from it. The overloads without a component
 * pass DataBindingUtil's default component on to the deprecated ones that take it explicitly.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ConnectActivity;

public abstract class ActivityConnectBinding extends ViewDataBinding {
  @NonNull
  public final Button communityButton;

  @NonNull
  public final Button learnerButton;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final Button tokenButton;

  /**
   * Null until setContext stores an activity; getContext returns the field as it stands.
   */
  @Bindable
  protected ConnectActivity mContext;

  /**
   * Boxed so it can be null; getEnabledLogout returns whatever was last stored, null included.
   */
  @Bindable
  protected Boolean mEnabledLogout;

  protected ActivityConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button communityButton, Button learnerButton, Button logoutButton, Button tokenButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityButton = communityButton;
    this.learnerButton = learnerButton;
    this.logoutButton = logoutButton;
    this.tokenButton = tokenButton;
  }

  public abstract void setContext(@Nullable ConnectActivity context);

  @Nullable
  public ConnectActivity getContext() {
    return mContext;
  }

  public abstract void setEnabledLogout(@Nullable Boolean enabledLogout);

  @Nullable
  public Boolean getEnabledLogout() {
    return mEnabledLogout;
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters, per LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConnectBinding>inflateInternal(inflater, R.layout.activity_connect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned binding's root is unattached.
    return ViewDataBinding.<ActivityConnectBinding>inflateInternal(inflater, R.layout.activity_connect, null, false, component);
  }

  public static ActivityConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConnectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_connect.
    return (ActivityConnectBinding)bind(component, view, R.layout.activity_connect);
  }
}
