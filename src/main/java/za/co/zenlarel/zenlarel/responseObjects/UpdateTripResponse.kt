/*
 * Reply to PUT driving-trips/{id}; success defaults to false.
 */
package za.co.zenlarel.zenlarel.responseObjects

class UpdateTripResponse {
    var success: Boolean = false
}
