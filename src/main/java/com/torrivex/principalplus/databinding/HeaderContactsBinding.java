/*
 * Typed handle for the header_contacts layout: public final fields for its address, email, number
 * and website texts, the header container and the school logo image, one bindable Community, and
 * static factories that inflate or attach the layout. The Community setter is abstract and left to
 * the implementing class, while getCommunity returns the last stored value, which is null before
 * any set. The inflate overloads without a component forward DataBindingUtil's default component
 * to the deprecated overloads.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Community;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class HeaderContactsBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final RoundedImageView schoolLogoImage;

  @NonNull
  public final TextView websiteText;

  @Bindable
  protected Community mCommunity;

  protected HeaderContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressText, TextView emailText, LinearLayout header, TextView numberText,
      RoundedImageView schoolLogoImage, TextView websiteText) {
    // _localFieldCount is passed through to ViewDataBinding as the number of observable fields the
    // subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressText = addressText;
    this.emailText = emailText;
    this.header = header;
    this.numberText = numberText;
    this.schoolLogoImage = schoolLogoImage;
    this.websiteText = websiteText;
  }

  public abstract void setCommunity(@Nullable Community Community);

  @Nullable
  public Community getCommunity() {
    return mCommunity;
  }

  @NonNull
  public static HeaderContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeaderContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.header_contacts into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<HeaderContactsBinding>inflateInternal(inflater, R.layout.header_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeaderContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view.
    return ViewDataBinding.<HeaderContactsBinding>inflateInternal(inflater, R.layout.header_contacts, null, false, component);
  }

  public static HeaderContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderContactsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated header_contacts view tree and casts the result to this type.
    return (HeaderContactsBinding)bind(component, view, R.layout.header_contacts);
  }
}
