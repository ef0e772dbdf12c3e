/*
 * Abstract binding for the activity_view_event layout. It exposes the laid-out views as public
 * final fields and keeps the three bindable variables in protected fields. The setters are left to
 * a subclass, which records dirty state and schedules rebinds. The static inflate and bind
 * overloads are the entry points; each one ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_view_event, using the default binding component unless one is passed in.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ViewEventActivity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;

/**
 * Base type for the view-event screen. Its variables are handed on to the included event header
 * (header_view_event), exposed as {@link #header}.
 */
public abstract class ActivityViewEventBinding extends ViewDataBinding {
    @NonNull
    public final Button buttonRides;
    @NonNull
    public final LinearLayout containerZenlarelAd;
    /**
     * A nested binding with dirty state of its own; the values given to this type's setters reach
     * the screen only when they are copied onto it during a rebind.
     */
    @NonNull
    public final HeaderViewEventBinding header;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final RelativeLayout loader;
    /**
     * Backing fields read by the getters below; only the subclass setters write them, so assigning
     * one directly would skip the dirty flag and no rebind would follow.
     */
    @Bindable
    protected ViewEventActivity mContext;
    @Bindable
    protected Event mEvent;
    @Bindable
    protected Community mCommunity;

    /**
     * Stores views that have already been looked up; _localFieldCount is the number of observable
     * slots the base class tracks, and the subclass passes 1 for the header.
     */
    protected ActivityViewEventBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonRides
        , LinearLayout containerZenlarelAd
        , HeaderViewEventBinding header
        , RecyclerView list
        , RelativeLayout loader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonRides = buttonRides;
        this.containerZenlarelAd = containerZenlarelAd;
        this.header = header;
        this.list = list;
        this.loader = loader;
    }

    //getters
    @Nullable
    public ViewEventActivity getContext() {
        return mContext;
    }

    @Nullable
    public Event getEvent() {
        return mEvent;
    }

    @Nullable
    public Community getCommunity() {
        return mCommunity;
    }

    //setters
    public abstract void setContext(@Nullable ViewEventActivity context);

    public abstract void setEvent(@Nullable Event event);

    public abstract void setCommunity(@Nullable Community community);

    /**
     * Inflates a new layout and returns its binding; when attachToRoot is true, the new view is
     * also added to root.
     */
    @NonNull
    public static ActivityViewEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityViewEventBinding>inflateInternal(inflater, R.layout.activity_view_event, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the caller must attach the root view itself.
     */
    @NonNull
    public static ActivityViewEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityViewEventBinding>inflateInternal(inflater, R.layout.activity_view_event, null, false, component);
    }

    /**
     * Binds an existing view that was inflated from activity_view_event, rather than creating a
     * new one.
     */
    public static ActivityViewEventBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityViewEventBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityViewEventBinding)bind(component, view, R.layout.activity_view_event);
    }
}
