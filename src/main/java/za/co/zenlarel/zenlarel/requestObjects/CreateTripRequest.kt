package za.co.zenlarel.zenlarel.requestObjects

import com.google.gson.annotations.SerializedName
import java.util.UUID

/** Sent through a plain Gson (DriverTripRepository), so it names its fields as the API does. */
class CreateTripRequest {
    var direction: String? = null
    @SerializedName("google_place_id")
    var googlePlaceId: String? = null
    @SerializedName("num_passenger_seats")
    var numPassengerSeats: Int = 0
    @SerializedName("start_date")
    var startDate: String? = null
    @SerializedName("request_id")
    var requestId: UUID? = null
    @SerializedName("vehicle_id")
    var vehicleId: UUID? = null
    var description: String? = null
    @SerializedName("validate_only")
    var validateOnly: Boolean = false
}
