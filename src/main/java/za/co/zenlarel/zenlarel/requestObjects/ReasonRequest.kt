/*
 * Holds an optional reason string, settable through the constructor or directly.
 */
package za.co.zenlarel.zenlarel.requestObjects

class ReasonRequest {
    var reason: String? = null
    constructor(reason: String? = null) {
        this.reason = reason
    }
}
