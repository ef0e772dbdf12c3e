/*
 * Reply to POST trips/{id}/book; success stays false when absent.
 */
package za.co.zenlarel.zenlarel.responseObjects

class BookTripResponse {
    var success: Boolean = false
}
