/*
 * The signed-in user's profile, returned by GET me, the multipart profile update and the payments
 * token call. It holds personal details, the organisations list and card fields that keep only a
 * name, the last four digits and two time strings.
 */
package za.co.zenlarel.zenlarel.models

import java.io.Serializable
import java.util.UUID

class User : Serializable {
    var id: UUID? = null
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null
    var image: String? = null
    var homeAddress: String? = null
    var homeGooglePlaceId: String? = null
    var passphrase: String? = null
    var notes: String? = null
    var organisations: List<Organisation> = ArrayList()
    var cardAddedAt: String? = null
    var cardFailedAt: String? = null
    var cardName: String? = null
    var cardLastFourDigits: String? = null
}
