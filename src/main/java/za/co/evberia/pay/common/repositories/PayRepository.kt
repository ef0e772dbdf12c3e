/*
 * Wraps the payment client's calls in suspend functions that return parts of each response body as
 * plain values. Every method except createPayment runs its client call inside retrofitCall, checks
 * the response with throwUnsuccessful and then unpacks the body into a String, Pair or Triple.
 * createPayment passes its call to retrofitCallSimple instead. The only state is the injected
 * client.
 */
package za.co.evberia.pay.common.repositories

import za.co.evberia.pay.common.models.Configuration
import za.co.evberia.pay.common.models.Payment
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.networking.retrofitCall
import za.co.evberia.pay.common.networking.retrofitCallSimple
import za.co.evberia.pay.common.networking.throwUnsuccessful
import za.co.evberia.pay.common.networking.messages.pay.RequestCreatePayment

class PayRepository(private val client: IPaySDKClient) {

    suspend fun getMerchantName(
        merchantId: String,
    ): String = retrofitCall {
        val response = client.getMerchantName(merchantId = merchantId)
        // Checked before the body is read, so unpacking runs only after throwUnsuccessful returns.
        response.throwUnsuccessful()
        // If body() is null, !! throws NullPointerException inside the retrofitCall block.
        response.body()!!.merchantName
    }

    suspend fun getPayments(
    ): Pair<Wallet, List<Payment>> = retrofitCall {

        val response = client.getPayments()
        response.throwUnsuccessful()

        val payments = response.body()!!
        Pair(payments.wallet, payments.payments)
    }

    suspend fun getPayment(
        paymentId: String
    ): Triple<Wallet, Payment, Configuration> = retrofitCall {

        val response = client.getPayment(paymentId = paymentId)
        response.throwUnsuccessful()

        val payment = response.body()!!
        // Callers destructure by position, so the order wallet, payment, configuration must stay
        // fixed.
        Triple(payment.wallet, payment.payment, payment.configuration)
    }

    suspend fun authorizePayment(
        paymentId: String
    ): Pair<Wallet, Payment> = retrofitCall {

        val response = client.authorizePayment(paymentId = paymentId)
        response.throwUnsuccessful()

        val payment = response.body()!!
        Pair(payment.wallet, payment.payment)
    }

    suspend fun executePayment(
        paymentId: String
    ): Pair<Wallet, Payment> = retrofitCall {

        val response = client.executePayment(paymentId = paymentId)
        response.throwUnsuccessful()

        val payment = response.body()!!
        Pair(payment.wallet, payment.payment)
    }

    suspend fun cancelPayment(
        paymentId: String
    ): Pair<Wallet, Payment> = retrofitCall {

        val response = client.cancelPayment(paymentId = paymentId)
        response.throwUnsuccessful()

        val payment = response.body()!!
        // Cancel returns the same wallet-and-payment shape as authorize and execute.
        Pair(payment.wallet, payment.payment)
    }

    suspend fun createPayment(
        newPayment: RequestCreatePayment
    ): Payment = retrofitCallSimple {
        // No throwUnsuccessful or body unwrapping appears here, so the Payment depends on how
        // retrofitCallSimple handles the client result.
        client.createPayment(newPayment = newPayment)
    }
}
