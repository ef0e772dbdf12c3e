package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

/** A passenger the user books for. Plain class: equality is identity. */
class Zenlarel(
    var firstName: String?,
    var lastName: String?,
    var passphrase: String?,
    var notes: String?,
    var image: String?
) : Serializable {
    var id: UUID? = null
}
