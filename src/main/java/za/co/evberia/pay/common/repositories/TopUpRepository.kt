/*
 * Wraps the payment client's wallet and top-up endpoints as suspend functions, each run inside
 * retrofitCall or retrofitCallSimple. Most methods fetch a response, pass it to throwUnsuccessful,
 * then force-unwrap the body and return only the fields the caller needs. No state is kept apart
 * from the injected client.
 */
package za.co.evberia.pay.common.repositories

import za.co.evberia.pay.common.models.InstantEftTransaction
import za.co.evberia.pay.common.models.TopUpAmount
import za.co.evberia.pay.common.models.Transaction
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.networking.throwUnsuccessful
import za.co.evberia.pay.common.networking.retrofitCall
import za.co.evberia.pay.common.networking.retrofitCallSimple
import za.co.evberia.pay.common.networking.messages.wallet.RequestCardTopUp
import za.co.evberia.pay.common.networking.messages.wallet.RequestInstantEftTopUp

class TopUpRepository(private val client: IPaySDKClient) {

    suspend fun getTransactions(): Pair<Wallet, List<Transaction>> = retrofitCall {
        val response = client.getTransactions()
        response.throwUnsuccessful()

        // The !! throws a NullPointerException if a response passes throwUnsuccessful but has no
        // body.
        response.body()!!
                .run { Pair(wallet, transactions) }
    }

    suspend fun getTopUpAmounts(): List<TopUpAmount> = retrofitCall {
        val response = client.getTopUpAmounts()
        response.throwUnsuccessful()

        // The three named amounts become a list in the order first, second, third, so it always
        // has exactly three entries.
        response.body()!!
                .run { listOf(first, second, third) }
    }

    suspend fun getTopUpFee(): Double = retrofitCall {
        val response = client.getTopUpFee()
        response.throwUnsuccessful()

        response.body()!!.topUpFee
    }

    /**
     * The client's result is returned as it is, with no throwUnsuccessful step, so any error
     * handling comes from retrofitCallSimple.
     */
    suspend fun createInstantEftTopUp(requestInstantEftTopUp: RequestInstantEftTopUp): InstantEftTransaction = retrofitCallSimple {
        client.createInstantEftTopUp(requestInstantEftTopUp)
    }

    suspend fun topupWithCard(requestCardTopUp: RequestCardTopUp): Wallet = retrofitCall {
        val response = client.topUpWithCard(requestCardTopUp)
        response.throwUnsuccessful()

        // Only the wallet from the response body is returned, and the rest of the body is dropped.
        response.body()!!.wallet
    }

    suspend fun removeCard(): Wallet = retrofitCall {
        val response = client.removeCard()
        response.throwUnsuccessful()

        response.body()!!.wallet
    }
}
