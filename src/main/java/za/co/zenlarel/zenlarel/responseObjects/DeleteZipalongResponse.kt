/*
 * Reply to DELETE me/zipalongs/{id}, carrying an id as a string.
 */
package za.co.zenlarel.zenlarel.responseObjects

class DeleteZipalongResponse {
    var id: String? = null
}
