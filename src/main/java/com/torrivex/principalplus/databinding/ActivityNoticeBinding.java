/*
 * Declares the notice screen binding: eight view fields supplied by a subclass constructor, a
 * bindable Notice variable, and static helpers that inflate or bind the activity_notice layout.
 * Callers get an instance through inflate or bind, then pass a Notice to the abstract setNotice.
 * The implementing class applies that notice to the views.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.views.CombinationAdView;
import com.torrivex.principalplus.views.HTMLTextView;

public abstract class ActivityNoticeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adHolder;

  @NonNull
  public final CombinationAdView adyoZone;

  @NonNull
  public final LinearLayout fragmentResponseContainer;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final ScrollView messageScroll;

  @NonNull
  public final HTMLTextView messageText;

  @NonNull
  public final LinearLayout requiredText;

  /**
   * Read through getNotice. It holds null until setNotice runs in a subclass.
   */
  @Bindable
  protected Notice mNotice;

  /**
   * Views are stored in the given parameter order, which the implementing constructor must follow
   * when it casts its bindings array.
   */
  protected ActivityNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adHolder, CombinationAdView adyoZone, LinearLayout fragmentResponseContainer,
      RelativeLayout loader, LinearLayout messageContainer, ScrollView messageScroll,
      HTMLTextView messageText, LinearLayout requiredText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adHolder = adHolder;
    this.adyoZone = adyoZone;
    this.fragmentResponseContainer = fragmentResponseContainer;
    this.loader = loader;
    this.messageContainer = messageContainer;
    this.messageScroll = messageScroll;
    this.messageText = messageText;
    this.requiredText = requiredText;
  }

  public abstract void setNotice(@Nullable Notice notice);

  @Nullable
  public Notice getNotice() {
    return mNotice;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With attachToRoot true the inflated layout is added to
    // root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoticeBinding>inflateInternal(inflater, R.layout.activity_notice, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is not attached to any container.
    return ViewDataBinding.<ActivityNoticeBinding>inflateInternal(inflater, R.layout.activity_notice, null, false, component);
  }

  public static ActivityNoticeBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the activity_notice layout.
    return (ActivityNoticeBinding)bind(component, view, R.layout.activity_notice);
  }
}
