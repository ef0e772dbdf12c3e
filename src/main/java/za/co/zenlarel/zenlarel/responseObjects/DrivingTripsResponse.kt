/*
 * Reply to GET driving-trips, split into current and past lists.
 */
package za.co.zenlarel.zenlarel.responseObjects

import za.co.zenlarel.zenlarel.models.DrivingTrip

class DrivingTripsResponse {
    var current: List<DrivingTrip> = ArrayList()
    var past: List<DrivingTrip> = ArrayList()
}
