package za.co.zenlarel.zenlarel.requestObjects

/** Seats and pick-up/drop-off place of a booking still being put together. */
class TripCostEstRequest {
    var numSeats: Int = 0
    var googlePlaceId: String? = null
}
