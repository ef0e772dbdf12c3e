/*
 * Reply to starting or ending a driving trip; success may be null.
 */
package za.co.zenlarel.zenlarel.responseObjects

class TripInProgressResponse {
    var success: Boolean? = null
}
