/*
 * Declares the homework header binding, which holds six view references from the
 * header_view_homework layout and bindable homework, subject name and activity variables. Static
 * factories either inflate that layout or bind an already-inflated view. The abstract setters
 * leave it to the implementation to decide which variables trigger a rebind. Factories without a
 * component use DataBindingUtil's default component.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ViewHomeworkActivity;
import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.views.HTMLTextView;

public abstract class HeaderViewHomeworkBinding extends ViewDataBinding {
    @NonNull
    public final HTMLTextView bodyText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView dueDateText;
    @NonNull
    public final FrameLayout header;
    @NonNull
    public final TextView schoolNameText;
    @NonNull
    public final TextView titleText;
    /**
     * The variables are stored in protected fields so the subclass setters can write them and
     * executeBindings can read them; the getters return the last value set, null included.
     */
    @Bindable
    protected Homework mHomework;
    @Bindable
    protected String mSubjectName;
    @Bindable
    protected ViewHomeworkActivity mContext;
    /**
     * Receives views already resolved and cast by the subclass and keeps them as final fields; the
     * local field count tells the base class how many observable fields to track.
     */
    protected HeaderViewHomeworkBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HTMLTextView bodyText
        , TextView dateText
        , TextView dueDateText
        , FrameLayout header
        , TextView schoolNameText
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyText = bodyText;
        this.dateText = dateText;
        this.dueDateText = dueDateText;
        this.header = header;
        this.schoolNameText = schoolNameText;
        this.titleText = titleText;
    }

    //getters
    @Nullable
    public Homework getHomework() {
        return mHomework;
    }

    //getters
    @Nullable
    public String getSubjectName() {
        return mSubjectName;
    }

    @Nullable
    public ViewHomeworkActivity getContext() {
        return mContext;
    }

    //setters
    public abstract void setHomework(@Nullable Homework homework);

    public abstract void setSubjectName(@Nullable String subjectName);

    public abstract void setContext(@Nullable ViewHomeworkActivity context);

    @NonNull
    public static HeaderViewHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HeaderViewHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, a non-null root only provides layout parameters; the header is
        // not added to it.
        return ViewDataBinding.<HeaderViewHomeworkBinding>inflateInternal(inflater, R.layout.header_view_homework, root, attachToRoot, component);
    }

    @NonNull
    public static HeaderViewHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HeaderViewHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached with no parent, so the caller must add the returned root view to a
        // hierarchy.
        return ViewDataBinding.<HeaderViewHomeworkBinding>inflateInternal(inflater, R.layout.header_view_homework, null, false, component);
    }

    public static HeaderViewHomeworkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderViewHomeworkBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view previously inflated from header_view_homework; the cast assumes the view
        // came from that layout.
        return (HeaderViewHomeworkBinding)bind(component, view, R.layout.header_view_homework);
    }
}
