/*
 * Reply to DELETE vehicles/{id}, carrying an id as a string.
 */
package za.co.zenlarel.zenlarel.responseObjects

class DeleteVehicleResponse {
    var id: String? = null
}
