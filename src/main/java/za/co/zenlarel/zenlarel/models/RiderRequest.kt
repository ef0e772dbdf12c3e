/*
 * A rider's request for a trip, as the rider-requests endpoints return it. The rider's name and
 * image come with it, so no separate user lookup is needed.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

class RiderRequest : Serializable {
    var id: UUID? = null
    var riderId: UUID? = null
    var organisationId: UUID? = null
    var description: String? = null
    var updatedAt: String? = null
    var riderFirstName: String? = null
    var riderLastName: String? = null
    var riderImage: String? = null
}
