/*
 * Binds a Community's website, physical address, telephone number and email onto four text views
 * of a contacts header, and hides each row whose value is the empty string. Setting the community
 * or calling invalidateAll raises a bit in mDirtyFlags and requests a rebind. executeBindings
 * later copies and clears those bits under the object lock. When the community bit or the
 * full-rebind bit is present, it reads all four getters and pushes both text and visibility to the
 * views. The constructor resolves the views from the inflated root through mapBindings before
 * anything is bound.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;

public class HeaderContactsBindingImpl extends HeaderContactsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding expression get fixed slots in the bindings array:
        // the header container goes to slot 5 and the logo image to slot 6, matching the casts
        // passed to the super constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.school_logo_image, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HeaderContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root (0), the four bound text views (1 to 4) and the two id-only
        // views (5 and 6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HeaderContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings has already located each bound view, so the tags of the views held in fields
        // are reset to null.
        this.addressText.setTag(null);
        this.emailText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberText.setTag(null);
        this.websiteText.setTag(null);
        setRootTag(root);
        // Construction ends with a full-rebind request, so the first pass fills every view even if
        // setCommunity is never called; with a null community all four rows are shown with null
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x2 is the full-rebind bit, and 0x2 & 0x3 is
                // non-zero, so executeBindings refreshes every row.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is accepted; any other id leaves the community untouched and returns false,
        // which tells the caller the variable does not belong to this layout.
        if (4 == variableId) {
            setCommunity((com.torrivex.principalplus.models.Community) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommunity(@Nullable com.torrivex.principalplus.models.Community Community) {
        this.mCommunity = Community;
        synchronized(this) {
            // Bit 0x1 marks the community as changed. It is ORed in under the lock so that a
            // concurrent executeBindings, while copying and clearing the flags, cannot lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step; changes that arrive after this point
        // set fresh bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.models.Community community = mCommunity;
        java.lang.String communityUrl = null;
        java.lang.String communityPhysicalAddress = null;
        java.lang.String communityTelephoneNumber = null;
        java.lang.String communityCommunityEmail = null;
        boolean communityUrlEmpty = false;
        boolean communityPhysicalAddressEmpty = false;
        boolean communityTelephoneNumberEmpty = false;
        boolean communityCommunityEmailEmpty = false;
        int communityUrlEmptyGONEVISIBLE = 0;
        int communityPhysicalAddressEmptyGONEVISIBLE = 0;
        int communityTelephoneNumberEmptyGONEVISIBLE = 0;
        int communityCommunityEmailEmptyGONEVISIBLE = 0;

        // 0x3 covers both the community bit and the full-rebind bit, so either one recomputes
        // everything; a null community leaves all four strings null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (community != null) {
                communityUrl = community.getUrl();
                communityPhysicalAddress = community.getPhysicalAddress();
                communityTelephoneNumber = community.getTelephoneNumber();
                communityCommunityEmail = community.getCommunityEmail();
            }

            // Only the empty string counts as empty, and null yields false here, so a missing
            // value keeps its row VISIBLE while "" hides it. Example: a url of "" makes
            // communityUrlEmpty true and websiteText GONE.
            if (communityUrl != null) {
                communityUrlEmpty = communityUrl.equals("");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (communityUrlEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if (communityPhysicalAddress != null) {
                communityPhysicalAddressEmpty = communityPhysicalAddress.equals("");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (communityPhysicalAddressEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if (communityTelephoneNumber != null) {
                communityTelephoneNumberEmpty = communityTelephoneNumber.equals("");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (communityTelephoneNumberEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (communityCommunityEmail != null) {
                communityCommunityEmailEmpty = communityCommunityEmail.equals("");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (communityCommunityEmailEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            // empty values hide their row
            communityUrlEmptyGONEVISIBLE = communityUrlEmpty ? View.GONE : View.VISIBLE;
            communityPhysicalAddressEmptyGONEVISIBLE = communityPhysicalAddressEmpty ? View.GONE : View.VISIBLE;
            communityTelephoneNumberEmptyGONEVISIBLE = communityTelephoneNumberEmpty ? View.GONE : View.VISIBLE;
            communityCommunityEmailEmptyGONEVISIBLE = communityCommunityEmailEmpty ? View.GONE : View.VISIBLE;
        }

        // Visibility and text are applied together for each view: the address goes to addressText,
        // the email to emailText, the telephone number to numberText and the URL to websiteText.
        if ((dirtyFlags & 0x3L) != 0) {
            this.addressText.setVisibility(communityPhysicalAddressEmptyGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, communityPhysicalAddress);
            this.emailText.setVisibility(communityCommunityEmailEmptyGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, communityCommunityEmail);
            this.numberText.setVisibility(communityTelephoneNumberEmptyGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberText, communityTelephoneNumber);
            this.websiteText.setVisibility(communityUrlEmptyGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.websiteText, communityUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): community
        flag 1 (0x2L): full rebind
    */
}
