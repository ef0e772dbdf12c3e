/*
 * A trip as its driver sees it. It comes from the driving-trips endpoints and carries Trip's
 * fields plus vehicle details, the bookings and counts of pending and accepted allocations.
 */
package za.co.zenlarel.zenlarel.models

class DrivingTrip : Trip() {
    var status: String? = null
    var eventName: String? = null
    var vehicleMake: String? = null
    var vehicleModel: String? = null
    var vehicleColor: String? = null
    var vehicleNumberPlate: String? = null
    var vehicleImage: String? = null
    var numAllocationsPending: Int = 0
    var numAllocationsAccepted: Int = 0
    var numPassengerSeats: Int = 0
    var bookings: List<Booking>? = null
}
