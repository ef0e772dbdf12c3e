/*
 * A driver's vehicle as the vehicles endpoints return it. Every field, archived included, is set
 * through the constructor.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

class Vehicle(
    var id: UUID?,
    var driverId: UUID?,
    var archived: Boolean,
    var numberPlate: String?,
    var make: String?,
    var model: String?,
    var year: String?,
    var color: String?,
    var numPassengerSeats: Int,
    var image: String?
) : Serializable
