/*
 * Body of POST payments/token, sent under the key checkout_id.
 */
package za.co.zenlarel.zenlarel.requestObjects

class DoGetTokenFromCheckoutRequest {
    var checkoutId: String? = null
}
