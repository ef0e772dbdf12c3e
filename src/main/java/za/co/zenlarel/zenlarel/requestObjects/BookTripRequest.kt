/*
 * Body of POST trips/{id}/book: rider details, the zipalongs list and the validate-only flag.
 * Gson's policy sends includeRider as include_rider.
 */
package za.co.zenlarel.zenlarel.requestObjects

class BookTripRequest {
    var includeRider: Boolean = false
    var riderPassphrase: String? = null
    var riderNotes: String? = null
    var riderGooglePlaceId: String? = null
    var zipalongs: List<ZenlarelRequest> = ArrayList()
    var validateOnly: Boolean = false
}
