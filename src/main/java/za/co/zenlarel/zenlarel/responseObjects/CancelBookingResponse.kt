/*
 * Shared reply of the cancel, archive and allocation calls; success may be null.
 */
package za.co.zenlarel.zenlarel.responseObjects

class CancelBookingResponse {
    var success: Boolean? = null
}
