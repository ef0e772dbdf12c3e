/*
 * Fills the event header from an Event and the hosting view-event activity: start and end times,
 * day-and-month date labels, description, address and an attachments row. The description,
 * location and attachment sections are hidden when their data is absent. Setting the event or the
 * context raises a dirty bit and requests a rebind, and invalidateAll raises the full-rebind bit.
 * executeBindings copies and clears those bits under the lock, then recomputes only the values
 * whose inputs changed, and it installs the activity as the click listener of the add and location
 * buttons. The community variable is stored but takes part in no binding.
 */
package com.torrivex.principalplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.utils.DateHelper;

import java.util.Date;
import java.util.List;

public class HeaderViewEventBindingImpl extends HeaderViewEventBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The ad holder and ad zone have ids but no expressions, so they get fixed slots 11 and 12
        // in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_holder, 11);
        sViewsWithIds.put(R.id.adyo_zone, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView10;

    public HeaderViewEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root at 0, the bound views at 1 to 10, and the two id-only ad views
        // at 11 and 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HeaderViewEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (com.torrivex.principalplus.views.CombinationAdView) bindings[12]
            , (com.torrivex.principalplus.views.HTMLTextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.addButton.setTag(null);
        this.descriptionText.setTag(null);
        this.endDateText.setTag(null);
        this.endTimeText.setTag(null);
        this.locationButton.setTag(null);
        this.locationText.setTag(null);
        // Slot 10 has no public field; executeBindings uses it only to show or hide the
        // attachments row.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.startDateText.setTag(null);
        this.startTimeText.setTag(null);
        this.whereContainer.setTag(null);
        setRootTag(root);
        // The closing full rebind makes the first pass set every text, visibility and listener,
        // even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, and it falls inside every mask executeBindings tests
                // (0xe, 0xa and 0xc), so all sections refresh.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 8 and 5 route to the community, event and context setters; any other id returns
        // false without side effects.
        if (4 == variableId) {
            setCommunity((com.torrivex.principalplus.models.Community) variable);
        }
        else if (8 == variableId) {
            setEvent((com.torrivex.principalplus.models.Event) variable);
        }
        else if (5 == variableId) {
            setContext((com.torrivex.principalplus.activities.ViewEventActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommunity(@Nullable com.torrivex.principalplus.models.Community Community) {
        // Only stores the value: no dirty bit is raised, no rebind is requested, and
        // executeBindings never reads it.
        this.mCommunity = Community;
    }

    @Override
    public void setEvent(@Nullable com.torrivex.principalplus.models.Event Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Bit 0x2 marks the event as changed and feeds the 0xe and 0xa masks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable com.torrivex.principalplus.activities.ViewEventActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x4 marks the context as changed and feeds the 0xe mask for the date labels and
            // the 0xc mask for the click listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never dirty the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are copied and cleared under the lock, setters that run during
            // this pass set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrivex.principalplus.models.Event event = mEvent;
        com.torrivex.principalplus.activities.ViewEventActivity context = mContext;
        Date eventStartDate = null;
        Date eventEndDate = null;
        java.lang.String dateHelperGetTimeEventStartDate = null;
        java.lang.String dateHelperGetTimeEventEndDate = null;
        java.lang.String startDayMonth = null;
        java.lang.String endDayMonth = null;
        java.lang.String eventDescription = null;
        List<Attachment> eventAttachments = null;
        java.lang.String eventFullAddress = null;
        boolean eventDescriptionEmpty = false;
        boolean eventFullAddressEmpty = false;
        boolean eventHasAttachments = false;
        int eventFullAddressEmptyGONEVISIBLE = 0;
        int eventHasAttachmentsVISIBLEGONE = 0;
        boolean eventDescriptionNullOrEmpty = false;
        int eventDescriptionNullOrEmptyGONEVISIBLE = 0;

        // 0xe is event, context or full rebind. The start and end dates are read here because the
        // day-month labels need them even when only the context changed.
        if ((dirtyFlags & 0xeL) != 0) {
            if (event != null) {
                eventStartDate = event.getStartDate();
                eventEndDate = event.getEndDate();
            }
            if ((dirtyFlags & 0xaL) != 0) {
                // The times depend on the event alone, so they are recomputed only under 0xa
                // (event or full rebind).
                dateHelperGetTimeEventStartDate = DateHelper.getTime(eventStartDate);
                dateHelperGetTimeEventEndDate = DateHelper.getTime(eventEndDate);
            }
            // "day month" labels, which also depend on the context
            startDayMonth = DateHelper.getDay(eventStartDate) + " " + DateHelper.getMonth(eventStartDate, context);
            endDayMonth = DateHelper.getDay(eventEndDate) + " " + DateHelper.getMonth(eventEndDate, context);

            // Description, attachments and address come only from the event, so a context-only
            // change skips them and leaves their views untouched.
            if ((dirtyFlags & 0xaL) != 0) {
                if (event != null) {
                    eventDescription = event.getDescription();
                    eventAttachments = event.getAttachments();
                    eventFullAddress = event.getFullAddress();
                }

                // A null description stays not-empty here; the null case is caught later through
                // bit 0x10.
                if (eventDescription != null) {
                    eventDescriptionEmpty = eventDescription.equals("");
                }
                // These bits are set on the local copy only; bit 0x10, set when the description is
                // not the empty string, decides below whether the null check runs.
                if ((dirtyFlags & 0xaL) != 0) {
                    if (eventDescriptionEmpty) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // A null attachments list counts as size zero, so it hides the attachments row
                // just as an empty list does.
                int eventAttachmentsSize = eventAttachments != null ? eventAttachments.size() : 0;
                if (eventFullAddress != null) {
                    eventFullAddressEmpty = eventFullAddress.equals("");
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (eventFullAddressEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                eventHasAttachments = eventAttachmentsSize > 0;
                // The same visibility drives both the location button and the where container: an
                // address of "" hides both, while a null address leaves them visible with no text.
                eventFullAddressEmptyGONEVISIBLE = eventFullAddressEmpty ? View.GONE : View.VISIBLE;
                if ((dirtyFlags & 0xaL) != 0) {
                    if (eventHasAttachments) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // Example: two attachments give a size of 2, which is greater than 0, so the row
                // becomes VISIBLE; a size of zero or a null list gives GONE.
                eventHasAttachmentsVISIBLEGONE = eventHasAttachments ? View.VISIBLE : View.GONE;
            }
        }

        // the description is hidden when it is null or empty
        if ((dirtyFlags & 0x10L) != 0) {
            eventDescriptionNullOrEmpty = eventDescription == null;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Combines the two tests: the empty string wins, and otherwise the null result from
            // the 0x10 branch is kept.
            eventDescriptionNullOrEmpty = eventDescriptionEmpty ? true : eventDescriptionNullOrEmpty;
            if ((dirtyFlags & 0xaL) != 0) {
                if (eventDescriptionNullOrEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            eventDescriptionNullOrEmptyGONEVISIBLE = eventDescriptionNullOrEmpty ? View.GONE : View.VISIBLE;
        }

        // All event-only outputs are written together under 0xa; the description and location text
        // are set even when their views are hidden.
        if ((dirtyFlags & 0xaL) != 0) {
            this.descriptionText.setVisibility(eventDescriptionNullOrEmptyGONEVISIBLE);
            this.locationButton.setVisibility(eventFullAddressEmptyGONEVISIBLE);
            this.mboundView10.setVisibility(eventHasAttachmentsVISIBLEGONE);
            this.whereContainer.setVisibility(eventFullAddressEmptyGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, eventDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTimeText, dateHelperGetTimeEventEndDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationText, eventFullAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startTimeText, dateHelperGetTimeEventStartDate);
        }
        // Under 0xc (context or full rebind) the activity becomes the click handler of both
        // buttons. The cast requires it to implement View.OnClickListener, and a null context
        // clears the listeners.
        if ((dirtyFlags & 0xcL) != 0) {
            this.addButton.setOnClickListener(((android.view.View.OnClickListener)(context)));
            this.locationButton.setOnClickListener(((android.view.View.OnClickListener)(context)));
        }
        // The day-month labels use 0xe because they depend on both the event dates and the
        // context.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endDateText, endDayMonth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startDateText, startDayMonth);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): community
        flag 1 (0x2L): event
        flag 2 (0x4L): context
        flag 3 (0x8L): full rebind
    */
}
