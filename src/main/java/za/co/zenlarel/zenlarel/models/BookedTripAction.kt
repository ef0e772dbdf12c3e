/*
 * Holds one entry of a booked trip's action list, as GET me/booked-trips/{id}/actions returns it.
 */
package za.co.zenlarel.zenlarel.models

class BookedTripAction {
    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var updatedAt: String? = null
}
