/*
 * Declares the event header binding, which holds eleven view references resolved from the
 * header_view_event layout and three bindable variables: community, event and the view-event
 * activity. Static factories either inflate that layout or bind an existing view of it. Subclasses
 * supply the setters, and those setters decide which variables cause a rebind. The inflate
 * overloads without a component fall back to DataBindingUtil's default component, and the
 * overloads without a parent inflate detached.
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
import com.torrivex.principalplus.activities.ViewEventActivity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.views.CombinationAdView;
import com.torrivex.principalplus.views.HTMLTextView;

public abstract class HeaderViewEventBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout adHolder;
    @NonNull
    public final LinearLayout addButton;
    @NonNull
    public final CombinationAdView adyoZone;
    @NonNull
    public final HTMLTextView descriptionText;
    @NonNull
    public final TextView endDateText;
    @NonNull
    public final TextView endTimeText;
    @NonNull
    public final LinearLayout locationButton;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final TextView startDateText;
    @NonNull
    public final TextView startTimeText;
    @NonNull
    public final LinearLayout whereContainer;
    /**
     * The bound variables live in protected fields so the implementing class can write them in its
     * setters and read them in executeBindings; the getters return whatever was last set, null
     * included.
     */
    @Bindable
    protected Community mCommunity;
    @Bindable
    protected Event mEvent;
    @Bindable
    protected ViewEventActivity mContext;
    /**
     * Each view arrives already resolved and cast by the subclass, and this constructor only
     * stores them as final fields; the local field count tells the base class how many observable
     * fields to track.
     */
    protected HeaderViewEventBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adHolder
        , LinearLayout addButton
        , CombinationAdView adyoZone
        , HTMLTextView descriptionText
        , TextView endDateText
        , TextView endTimeText
        , LinearLayout locationButton
        , TextView locationText
        , TextView startDateText
        , TextView startTimeText
        , LinearLayout whereContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adHolder = adHolder;
        this.addButton = addButton;
        this.adyoZone = adyoZone;
        this.descriptionText = descriptionText;
        this.endDateText = endDateText;
        this.endTimeText = endTimeText;
        this.locationButton = locationButton;
        this.locationText = locationText;
        this.startDateText = startDateText;
        this.startTimeText = startTimeText;
        this.whereContainer = whereContainer;
    }

    //getters
    @Nullable
    public Community getCommunity() {
        return mCommunity;
    }

    //getters
    @Nullable
    public Event getEvent() {
        return mEvent;
    }

    @Nullable
    public ViewEventActivity getContext() {
        return mContext;
    }

    //setters
    public abstract void setCommunity(@Nullable Community community);

    public abstract void setEvent(@Nullable Event event);

    public abstract void setContext(@Nullable ViewEventActivity context);

    @NonNull
    public static HeaderViewEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HeaderViewEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, the root supplies layout parameters but the
        // inflated header is not added to it.
        return ViewDataBinding.<HeaderViewEventBinding>inflateInternal(inflater, R.layout.header_view_event, root, attachToRoot, component);
    }

    @NonNull
    public static HeaderViewEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HeaderViewEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy itself.
        return ViewDataBinding.<HeaderViewEventBinding>inflateInternal(inflater, R.layout.header_view_event, null, false, component);
    }

    public static HeaderViewEventBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderViewEventBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that was already inflated from header_view_event; the cast assumes the view
        // came from that layout.
        return (HeaderViewEventBinding)bind(component, view, R.layout.header_view_event);
    }
}
