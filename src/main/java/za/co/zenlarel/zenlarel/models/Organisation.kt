/*
 * An entry of User.organisations, with a name, an image and driver and rider ids.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

class Organisation : Serializable {
    var id: UUID? = null
    var name: String? = null
    var image: String? = null
    var driverId: UUID? = null
    var riderId: UUID? = null
}
