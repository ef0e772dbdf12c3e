/*
 * Body of PUT driving-trips/{id}: place, start date and description.
 */
package za.co.zenlarel.zenlarel.requestObjects

class UpdateTripRequest {
    var googlePlaceId: String? = null
    var startDate: String? = null
    var description: String? = null
}
