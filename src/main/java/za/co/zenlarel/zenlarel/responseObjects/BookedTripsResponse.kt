/*
 * Reply to GET me/booked-trips, split into current and past lists.
 */
package za.co.zenlarel.zenlarel.responseObjects

import za.co.zenlarel.zenlarel.models.BookedTrip

class BookedTripsResponse {
    var current: List<BookedTrip> = ArrayList()
    var past: List<BookedTrip> = ArrayList()
}
