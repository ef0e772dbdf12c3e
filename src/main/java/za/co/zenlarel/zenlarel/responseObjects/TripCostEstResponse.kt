/*
 * Reply to POST trips/{id}/estimate: a price already formatted as text.
 */
package za.co.zenlarel.zenlarel.responseObjects

class TripCostEstResponse {
    var priceFormatted: String? = null
}
