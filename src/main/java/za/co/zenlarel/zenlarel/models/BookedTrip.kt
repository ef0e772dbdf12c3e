/*
 * Serializable holder of a booked trip's event, driver, vehicle and bookings, with every text
 * field optional.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

class BookedTrip : Serializable {
    var id: UUID? = null
    var description: String? = null
    var eventName: String? = null
    var status: String? = null
    var direction: String? = null
    var startDate: String? = null
    var destinationAddress: String? = null
    var driverFirstName: String? = null
    var driverLastName: String? = null
    var driverImage: String? = null
    var driverPhoneNumber: String? = null
    var vehicleColor: String? = null
    var vehicleMake: String? = null
    var vehicleModel: String? = null
    var vehicleNumberPlate: String? = null
    var vehicleImage: String? = null
    var reason: String? = null
    /**
     * Starts as an empty list, so a new trip has no bookings rather than null.
     */
    var bookings: List<Booking> = ArrayList()
}
