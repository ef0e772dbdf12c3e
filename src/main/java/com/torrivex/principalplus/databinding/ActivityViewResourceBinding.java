/*
 * Holds the six views of the view-resource screen and two bindable variables, a Resource and the
 * ViewResourceActivity, and offers static entry points that either inflate the
 * activity_view_resource layout or bind to a root inflated elsewhere. Each overload without a
 * component passes DataBindingUtil's default component to its counterpart, so every inflate ends
 * in inflateInternal with the same layout id. Callers hand in data through the abstract setters,
 * whose subclass decides how a change reaches the views, and the getters return whatever was
 * stored last.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ViewResourceActivity;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.views.CombinationAdView;
import com.torrivex.principalplus.views.HTMLTextView;

/**
 * Base type for the view-resource screen. It exposes the views and the resource and activity
 * variables; the subclass decides which setters trigger a rebind.
 */
public abstract class ActivityViewResourceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout adHolder;
    @NonNull
    public final CombinationAdView adyoZone;
    @NonNull
    public final HTMLTextView bodyText;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final RelativeLayout loader;
    /**
     * Stored only by the subclass setter, so it is null until setResource runs, and getResource
     * returns that null.
     */
    @Bindable
    protected Resource mResource;
    @Bindable
    protected ViewResourceActivity mContext;

    /**
     * The views arrive already looked up by the subclass, which passes them in this order; the
     * field count goes to ViewDataBinding unchanged.
     */
    protected ActivityViewResourceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adHolder
        , CombinationAdView adyoZone
        , HTMLTextView bodyText
        , LinearLayout header
        , RecyclerView list
        , RelativeLayout loader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adHolder = adHolder;
        this.adyoZone = adyoZone;
        this.bodyText = bodyText;
        this.header = header;
        this.list = list;
        this.loader = loader;
    }

    //getters
    @Nullable
    public Resource getResource() {
        return mResource;
    }

    @Nullable
    public ViewResourceActivity getContext() {
        return mContext;
    }

    //setters
    public abstract void setResource(@Nullable Resource resource);

    public abstract void setContext(@Nullable ViewResourceActivity context);

    @NonNull
    public static ActivityViewResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root lends layout parameters, and with attachToRoot true the inflated view is
        // also added to it, as with LayoutInflater.
        return ViewDataBinding.<ActivityViewResourceBinding>inflateInternal(inflater, R.layout.activity_view_resource, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityViewResourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and attachToRoot false, so the root view comes back detached and the caller
        // decides where it goes.
        return ViewDataBinding.<ActivityViewResourceBinding>inflateInternal(inflater, R.layout.activity_view_resource, null, false, component);
    }

    public static ActivityViewResourceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityViewResourceBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view is the root of an activity_view_resource layout, so that the
        // binding returned for that layout id is of this type.
        return (ActivityViewResourceBinding)bind(component, view, R.layout.activity_view_resource);
    }
}
