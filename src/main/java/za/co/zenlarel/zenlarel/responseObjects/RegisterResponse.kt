/*
 * Reply to POST me/register; registered stays false when absent.
 */
package za.co.zenlarel.zenlarel.responseObjects

class RegisterResponse {
    var registered: Boolean = false
}
