/*
 * Provides inflate and bind entry points for the header_view_resource layout, whose binding adds
 * no views or variables of its own. The overloads without a component fill in DataBindingUtil's
 * default and delegate, so every path ends either in inflateInternal or in the base bind call with
 * the same layout id.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

/**
 * Base type for the resource header layout. The layout declares no variables and no views with
 * ids.
 */
public abstract class HeaderViewResourceBinding extends ViewDataBinding {

    /**
     * Only forwards to ViewDataBinding; the subclass chooses the count of observed fields, which
     * is zero for this layout.
     */
    protected HeaderViewResourceBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static HeaderViewResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HeaderViewResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a root and attachToRoot true, the inflated view is also added to that root.
        return ViewDataBinding.<HeaderViewResourceBinding>inflateInternal(inflater, R.layout.header_view_resource, root, attachToRoot, component);
    }

    @NonNull
    public static HeaderViewResourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HeaderViewResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with a null parent and no attaching.
        return ViewDataBinding.<HeaderViewResourceBinding>inflateInternal(inflater, R.layout.header_view_resource, null, false, component);
    }

    public static HeaderViewResourceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderViewResourceBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that is the root of a header_view_resource layout.
        return (HeaderViewResourceBinding)bind(component, view, R.layout.header_view_resource);
    }
}
