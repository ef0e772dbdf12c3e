/*
 * One element of BookTripRequest.zipalongs: who is booked and their place id.
 */
package za.co.zenlarel.zenlarel.requestObjects

import java.util.UUID

class ZenlarelRequest {
    var id: UUID? = null
    var passphrase: String? = null
    var notes: String? = null
    var googlePlaceId: String? = null
}
