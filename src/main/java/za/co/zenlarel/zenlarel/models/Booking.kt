package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

/** One booking on a trip: the allocations (seats) it holds. */
class Booking : Serializable {
    var id: UUID? = null
    var allocations: List<Allocation> = ArrayList()
}
