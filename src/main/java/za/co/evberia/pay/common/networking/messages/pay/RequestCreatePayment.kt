/*
 * Request message carrying merchant id, reference and amount for creating a payment.
 */
package za.co.evberia.pay.common.networking.messages.pay

data class RequestCreatePayment(val merchantId: String, val reference: String, val amount: Long)
