/*
 * Declares the binding for the activity_main layout: final references to nineteen views of the
 * main screen, three bindable variables (a name, a community and the application), and static
 * factories that inflate the layout or attach to an existing view. The setters are abstract, so
 * the getters here only read back what an implementing subclass stored in the protected fields.
 * Every factory goes through ViewDataBinding with R.layout.activity_main. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package com.torrivex.principalplus.databinding;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.views.SquareView;

import za.co.adyo.android.views.AdyoZoneView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout actionBar;

  @NonNull
  public final ImageView buttonFilter;

  @NonNull
  public final ImageView defaultSponsor;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerParent;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final BottomNavigationView navMain;

  @NonNull
  public final LinearLayout sponsorContainer;

  @NonNull
  public final ImageView sponsorImage;

  @NonNull
  public final TextView sponsorText;

  @NonNull
  public final TextView stagingTag;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarImage;

  @NonNull
  public final AdyoZoneView toolbarSponsorImage;

  @NonNull
  public final TextView toolbarSponsorText;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final SquareView whiteCircle;

  /**
   * These fields are protected so the implementing subclass can assign them. The getters below
   * return them unchanged and yield null until a setter has run.
   */
  @Bindable
  protected String mName;

  @Bindable
  protected Community mCommunity;

  @Bindable
  protected Application mApplication;

  /**
   * Stores the views handed in by the subclass. _localFieldCount is passed on to ViewDataBinding,
   * which uses it to size its tracking of observable fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout actionBar, ImageView buttonFilter, ImageView defaultSponsor,
      FrameLayout fragmentContainer, LinearLayout header, LinearLayout headerParent,
      RelativeLayout loader, CoordinatorLayout mainContent, BottomNavigationView navMain,
      LinearLayout sponsorContainer, ImageView sponsorImage, TextView sponsorText,
      TextView stagingTag, Toolbar toolbar, ImageView toolbarImage,
      AdyoZoneView toolbarSponsorImage, TextView toolbarSponsorText, TextView toolbarTitle,
      SquareView whiteCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.buttonFilter = buttonFilter;
    this.defaultSponsor = defaultSponsor;
    this.fragmentContainer = fragmentContainer;
    this.header = header;
    this.headerParent = headerParent;
    this.loader = loader;
    this.mainContent = mainContent;
    this.navMain = navMain;
    this.sponsorContainer = sponsorContainer;
    this.sponsorImage = sponsorImage;
    this.sponsorText = sponsorText;
    this.stagingTag = stagingTag;
    this.toolbar = toolbar;
    this.toolbarImage = toolbarImage;
    this.toolbarSponsorImage = toolbarSponsorImage;
    this.toolbarSponsorText = toolbarSponsorText;
    this.toolbarTitle = toolbarTitle;
    this.whiteCircle = whiteCircle;
  }

  /**
   * The implementing subclass decides how the value is stored and bound. getName just returns
   * mName, so it reflects only what that setter wrote.
   */
  public abstract void setName(@Nullable String name);

  @Nullable
  public String getName() {
    return mName;
  }

  public abstract void setCommunity(@Nullable Community community);

  @Nullable
  public Community getCommunity() {
    return mCommunity;
  }

  public abstract void setApplication(@Nullable Application application);

  @Nullable
  public Application getApplication() {
    return mApplication;
  }

  /**
   * Follows LayoutInflater rules: with a non-null root and attachToRoot true, the inflated layout
   * is added to that parent; with a null root it is returned unattached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place the returned root
   * view itself, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * Binds to a view tree already inflated from activity_main. The overload's cast to
   * ActivityMainBinding relies on the view having come from that layout.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
