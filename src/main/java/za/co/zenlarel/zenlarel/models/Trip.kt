/*
 * Open base of the trip models, returned as a list by GET trips. DrivingTrip extends it.
 * availableSeats is 0 when the reply leaves it out.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

open class Trip : Serializable {
    var id: UUID? = null
    var description: String? = null
    var destinationAddress: String? = null
    var startDate: String? = null
    var direction: String? = null
    var driverFirstName: String? = null
    var driverLastName: String? = null
    var driverImage: String? = null
    var availableSeats: Int = 0
}
