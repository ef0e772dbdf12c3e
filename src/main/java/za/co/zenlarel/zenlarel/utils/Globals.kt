/*
 * Compile-time constants with no logic or state; as const vals, their values are inlined into the
 * code that reads them, so a changed value takes effect only where that code is recompiled.
 */
package za.co.zenlarel.zenlarel.utils

/** Shared constants: trip directions, statuses, push types and activity result codes. */
object Globals {
    const val TO = "to"
    const val FROM = "from"

    /**
     * APPROVAL_CANCELLED has the same text as TRIP_STATUS_CANCELLED, so a bare string cannot show
     * which of the two sets it came from.
     */
    const val APPROVAL_PENDING = "pending"
    const val APPROVAL_ACCEPTED = "accepted"
    const val APPROVAL_REJECTED = "rejected"
    const val APPROVAL_CANCELLED = "cancelled"

    /**
     * Per-rider progress values, kept apart from the approval values above; not_picked_up is a
     * value of its own, not the absence of picked_up.
     */
    const val APPROVAL_STATUS_PICKED_UP = "picked_up"
    const val APPROVAL_STATUS_NOT_PICKED_UP = "not_picked_up"
    const val APPROVAL_STATUS_DROPPED_OFF = "dropped_off"

    const val TRIP_STATUS_OPEN = "open"
    const val TRIP_STATUS_FULL = "full"
    const val TRIP_STATUS_IN_PROGRESS = "in_progress"
    const val TRIP_STATUS_COMPLETED = "completed"
    const val TRIP_STATUS_EXPIRED = "expired"
    const val TRIP_STATUS_CANCELLED = "cancelled"

    /**
     * Every push type begins with rider_ or driver_, so the prefix alone splits them into two
     * groups.
     */
    const val PUSH_RIDER_ALLOCATION_ACCEPTED = "rider_allocation_accepted"
    const val PUSH_RIDER_ALLOCATION_REJECTED = "rider_allocation_rejected"
    const val PUSH_RIDER_ALLOCATION_PICKED_UP = "rider_allocation_picked_up"
    const val PUSH_RIDER_ALLOCATION_NOT_PICKED_UP = "rider_allocation_not_picked_up"
    const val PUSH_RIDER_ALLOCATION_CANCELLED = "rider_allocation_cancelled"
    const val PUSH_RIDER_ALLOCATION_DROPPED_OFF = "rider_allocation_dropped_off"
    const val PUSH_RIDER_TRIP_CANCELLED = "rider_trip_cancelled"
    const val PUSH_RIDER_TRIP_STARTED = "rider_trip_started"
    const val PUSH_RIDER_TRIP_UPDATED = "rider_trip_updated"
    const val PUSH_RIDER_TRIP_ENDED = "rider_trip_ended"
    const val PUSH_RIDER_PENDING_BOOKING = "rider_pending_booking"
    const val PUSH_RIDER_REQUEST_FULFILLED = "rider_request_fulfilled"
    const val PUSH_DRIVER_NEW_BOOKING = "driver_new_booking"
    const val PUSH_DRIVER_PENDING_ALLOCATIONS = "driver_pending_allocations"
    const val PUSH_DRIVER_ALLOCATION_CANCELLED = "driver_allocation_cancelled"
    const val PUSH_DRIVER_START_TRIP_REMINDER = "driver_start_trip_reminder"
    const val PUSH_DRIVER_END_TRIP_REMINDER = "driver_end_trip_reminder"
    const val PUSH_DRIVER_END_TRIP = "driver_end_trip"
    const val PUSH_DRIVER_NEW_RIDER_REQUEST = "driver_new_rider_request"

    /**
     * Activity.RESULT_OK is -1, RESULT_CANCELED 0 and RESULT_FIRST_USER 1, so 2 and 3 do not clash
     * with the platform's result codes.
     */
    const val RESULT_REFRESH = 2
    const val RESULT_FINISH = 3
}
