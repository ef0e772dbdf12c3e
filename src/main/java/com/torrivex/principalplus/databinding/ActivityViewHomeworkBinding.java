/*
 * Abstract binding for the activity_view_homework layout. It exposes the header binding and the
 * RecyclerView as public final fields and keeps the subject name, context and homework in
 * protected fields. The setters are left to a subclass that flags changes and schedules rebinds.
 * Every static inflate or bind overload ends in ViewDataBinding with
 * R.layout.activity_view_homework, using the default binding component unless one is passed in.
 */
package com.torrivex.principalplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ViewHomeworkActivity;
import com.torrivex.principalplus.models.Homework;

/**
 * Base type for the view-homework screen. Its variables are handed on to the included homework
 * header (header_view_homework), exposed as {@link #header}.
 */
public abstract class ActivityViewHomeworkBinding extends ViewDataBinding {
    /**
     * A nested binding with dirty state of its own; the three variables reach it only when a
     * rebind copies them over.
     */
    @NonNull
    public final HeaderViewHomeworkBinding header;
    @NonNull
    public final RecyclerView list;
    /**
     * Backing fields for the getters; only the subclass setters should write them, because a
     * direct assignment sets no dirty bit and triggers no rebind.
     */
    @Bindable
    protected String mSubjectName;
    @Bindable
    protected ViewHomeworkActivity mContext;
    @Bindable
    protected Homework mHomework;

    /**
     * _localFieldCount tells the base class how many observable slots to track; the subclass
     * passes 1, for the header.
     */
    protected ActivityViewHomeworkBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HeaderViewHomeworkBinding header
        , RecyclerView list
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.list = list;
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

    @Nullable
    public Homework getHomework() {
        return mHomework;
    }

    //setters
    public abstract void setSubjectName(@Nullable String subjectName);

    public abstract void setContext(@Nullable ViewHomeworkActivity context);

    public abstract void setHomework(@Nullable Homework homework);

    /**
     * Inflates a new layout and returns its binding; with attachToRoot set to true, the new view
     * is also added to root.
     */
    @NonNull
    public static ActivityViewHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityViewHomeworkBinding>inflateInternal(inflater, R.layout.activity_view_homework, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller attaches the root view itself.
     */
    @NonNull
    public static ActivityViewHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityViewHomeworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityViewHomeworkBinding>inflateInternal(inflater, R.layout.activity_view_homework, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from activity_view_homework instead of inflating a
     * new one.
     */
    public static ActivityViewHomeworkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityViewHomeworkBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityViewHomeworkBinding)bind(component, view, R.layout.activity_view_homework);
    }
}
