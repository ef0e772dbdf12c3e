/*
 * Serializable holder of a passenger's details, address, approval and status, with every field
 * optional except id.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

class Allocation : Serializable {
    /**
     * lateinit, so reading id before it is set throws.
     */
    lateinit var id: UUID
    var passengerFirstName: String? = null
    var passengerLastName: String? = null
    var passengerImage: String? = null
    var passengerPhoneNumber: String? = null
    var address: String? = null
    var googlePlaceId: String? = null
    var passphrase: String? = null
    var notes: String? = null
    var approval: String? = null
    var reason: String? = null
    var estimatedCostFormatted: String? = null
    var status: String? = null
    var metersToDestination: Double? = null
}
