/*
 * Reply to POST payments/checkout: a checkout id as a string.
 */
package za.co.zenlarel.zenlarel.responseObjects

class PeachGetCheckoutIdResponse {
    var checkoutId: String? = null
}
