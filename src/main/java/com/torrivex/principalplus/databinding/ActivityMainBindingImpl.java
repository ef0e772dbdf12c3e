/*
 * Binds the main activity layout to two variables, a Community and a title name, and keeps the
 * views in step with them through a bit mask of pending changes. Setters store a value, set that
 * variable's dirty bit and request a rebind. executeBindings later takes and clears the mask under
 * the instance lock, then updates only the views whose inputs changed. The community sets the
 * background and text colours of the bars and the visibility of one text view, and the name sets
 * the toolbar title. Every read or write of the shared mask happens while holding this object's
 * monitor.
 */
package com.torrivex.principalplus.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are used, so mapBindings receives null for them.
        sIncludes = null;
        // Maps layout ids to slots in the bindings array. Slots 7 to 19 are found by id, while
        // slots 0 to 6 hold views with binding expressions, which are found by their tags. Every
        // slot must stay below the array size of 20 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_parent, 7);
        sViewsWithIds.put(R.id.staging_tag, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.button_filter, 10);
        sViewsWithIds.put(R.id.toolbar_image, 11);
        sViewsWithIds.put(R.id.sponsor_container, 12);
        sViewsWithIds.put(R.id.toolbar_sponsor_image, 13);
        sViewsWithIds.put(R.id.fragment_container, 14);
        sViewsWithIds.put(R.id.loader, 15);
        sViewsWithIds.put(R.id.default_sponsor, 16);
        sViewsWithIds.put(R.id.white_circle, 17);
        sViewsWithIds.put(R.id.sponsor_image, 18);
        sViewsWithIds.put(R.id.sponsor_text, 19);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated view tree once and collects 20 views into an array indexed by the
        // slots above, then hands it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no observable fields are tracked. Each cast must match
        // the view type at that slot: slot 2 is the app bar passed as actionBar, and slot 6 is the
        // bottom navigation view passed as navMain.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (za.co.adyo.android.views.AdyoZoneView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.torrivex.principalplus.views.SquareView) bindings[17]
            );
        // Clearing the tags on the bound views removes the markers mapBindings used to find them.
        this.actionBar.setTag(null);
        this.header.setTag(null);
        this.mainContent.setTag(null);
        // Slot 3 is a text view with no public field. It is kept because executeBindings sets its
        // colour and visibility.
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.navMain.setTag(null);
        this.toolbarSponsorText.setTag(null);
        this.toolbarTitle.setTag(null);
        // Tags the root with this binding, then marks every expression dirty, so the first pass
        // fills all views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit. Assigning it, rather than OR-ing, replaces the
                // field's all-ones start value, and 0x8 matches both masks 0xa and 0xc in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due, including a bit a setter added since the last
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 goes to setApplication, 4 to setCommunity and 11 to setName. Any other id
        // returns false. A value of the wrong type fails its cast with a ClassCastException.
        if (2 == variableId) {
            setApplication((android.app.Application) variable);
        }
        else if (4 == variableId) {
            setCommunity((com.torrivex.principalplus.models.Community) variable);
        }
        else if (11 == variableId) {
            setName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setApplication(@Nullable android.app.Application Application) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so changing
        // this alone does not run executeBindings.
        this.mApplication = Application;
    }
    @Override
    public void setCommunity(@Nullable com.torrivex.principalplus.models.Community Community) {
        this.mCommunity = Community;
        synchronized(this) {
            // 0x2 is the community bit. The OR keeps bits from other setters that are still
            // waiting for the next pass.
            mDirtyFlags |= 0x2L;
        }
        // Listeners hear property 4, the same id setVariable uses, before the rebind is requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable java.lang.String Name) {
        this.mName = Name;
        synchronized(this) {
            // 0x4 is the name bit. Together with 0x8 it forms mask 0xc, which guards the title
            // update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A setter that runs during this
            // pass therefore sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.models.Community community = mCommunity;
        java.lang.String name = mName;

        boolean communityNull = false;
        boolean communityNotNull = false;
        int communityNullViewVISIBLEViewGONE = 0;
        boolean nameEmpty = false;
        java.lang.String nameTitle = null;
        java.lang.String communityGetTextColor = null;
        java.lang.String communityGetColor = null;
        boolean hasTextColor = false;
        boolean hasColor = false;
        int communityTextColorParsed = 0;
        int communityColorParsed = 0;
        int communityTextColor = 0;
        int communityColor = 0;

        // 0xa is the community bit 0x2 plus the invalidate-all bit 0x8. Colour and visibility work
        // runs only when the community changed or everything was invalidated, so a name-only
        // change (mask 0x4) leaves the colours as they are.
        if ((dirtyFlags & 0xaL) != 0) {

                    // read community == null
                    communityNull = (community) == (null);
                    // read community != null
                    communityNotNull = (community) != (null);
                if((dirtyFlags & 0xaL) != 0) {
                    // communityNull also decides the slot 3 view's visibility: VISIBLE only when
                    // there is no community, GONE otherwise.
                    if(communityNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xaL) != 0) {
                    // These local bits allow getTextColor and getColor to be read below only when
                    // community is non-null.
                    if(communityNotNull) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }

                    // read community == null ? View.VISIBLE : View.GONE
                    communityNullViewVISIBLEViewGONE = ((communityNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // A null name leaves nameEmpty false, so the title becomes the null name itself.
                // Only an empty string switches to the communities string resource.
                if (name != null) {
                    // read name.equals("")
                    nameEmpty = name.equals("");
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(nameEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        if ((dirtyFlags & 0x200L) != 0) {

                // When community is null this block is skipped, and hasTextColor stays false.
                if (community != null) {
                    // read community.getTextColor()
                    communityGetTextColor = community.getTextColor();
                }

                // read community.getTextColor() != null
                hasTextColor = (communityGetTextColor) != (null);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // read name.equals("") ? @string/communities : name
                nameTitle = ((nameEmpty) ? (toolbarTitle.getResources().getString(R.string.communities)) : (name));
        }
        if ((dirtyFlags & 0x8000L) != 0) {

                if (community != null) {
                    // read community.getColor()
                    communityGetColor = community.getColor();
                }

                // read community.getColor() != null
                hasColor = (communityGetColor) != (null);
        }
        // Example: getColor returns "1E88E5" and getTextColor returns null. Then hasColor is true
        // and sets bit 0x20, while hasTextColor is false and sets 0x400 instead of 0x800.
        if ((dirtyFlags & 0xaL) != 0) {

                // read community != null ? community.getTextColor() != null : false
                hasTextColor = ((communityNotNull) ? (hasTextColor) : (false));
                // read community != null ? community.getColor() != null : false
                hasColor = ((communityNotNull) ? (hasColor) : (false));
                if((dirtyFlags & 0xaL) != 0) {
                    if(hasTextColor) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(hasColor) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }

        // The stored value is expected without a leading hash, because "#" is prepended: "1E88E5"
        // becomes "#1E88E5". Color.parseColor throws IllegalArgumentException for a value it
        // cannot read.
        if ((dirtyFlags & 0x800L) != 0) {

                // read Color.parseColor("#" + community.getTextColor())
                communityTextColorParsed = Color.parseColor("#" + ((community != null) ? (community.getTextColor()) : (communityGetTextColor)));
        }
        if ((dirtyFlags & 0x20L) != 0) {

                // read Color.parseColor("#" + community.getColor())
                communityColorParsed = Color.parseColor("#" + ((community != null) ? (community.getColor()) : (communityGetColor)));
        }
        // A missing colour falls back to "#494949" for backgrounds and "#FFFFFF" for text. A null
        // community therefore uses both fallbacks.
        if ((dirtyFlags & 0xaL) != 0) {

                // read community.getColor() set ? Color.parseColor("#" + community.getColor()) : Color.parseColor("#494949")
                communityColor = ((hasColor) ? (communityColorParsed) : (Color.parseColor("#494949")));
                // read community.getTextColor() set ? Color.parseColor("#" + community.getTextColor()) : Color.parseColor("#FFFFFF")
                communityTextColor = ((hasTextColor) ? (communityTextColorParsed) : (Color.parseColor("#FFFFFF")));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // One background colour, wrapped as a drawable, goes to the action bar, header and
            // bottom navigation. The text colour goes to the slot 3 view, the sponsor text and the
            // title.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionBar, androidx.databinding.adapters.Converters.convertColorToDrawable(communityColor));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.header, androidx.databinding.adapters.Converters.convertColorToDrawable(communityColor));
            this.mboundView3.setTextColor(communityTextColor);
            this.mboundView3.setVisibility(communityNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.navMain, androidx.databinding.adapters.Converters.convertColorToDrawable(communityColor));
            this.toolbarSponsorText.setTextColor(communityTextColor);
            this.toolbarTitle.setTextColor(communityTextColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Runs only for the name bit or invalidate-all (mask 0xc). A community-only change
            // leaves the title text untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, nameTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
