/*
 * An event that trips can go to or from, as the events endpoints return and create it. It includes
 * counts of trips there and back.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

class Event : Serializable {
    var id: UUID? = null
    var name: String? = null
    var address: String? = null
    var googlePlaceId: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var organisationId: UUID? = null
    var numTripsThere: Int = 0
    var numTripsBack: Int = 0
}
