/*
 * Response payload carrying only a merchant's name as a string.
 */
package za.co.evberia.pay.common.networking.messages.pay

data class ResponseGetMerchantName(val merchantName: String)
