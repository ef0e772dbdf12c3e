package za.co.evberia.pay.common.repositories

import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.networking.retrofitCall
import za.co.evberia.pay.common.networking.throwUnsuccessful

/**
 * Repository of functions for wallet operations.
 */
class WalletRepository(private val client: IPaySDKClient) {

    /**
     * Fetches the wallet from the backend.
     */
    suspend fun getWallet(): Wallet = retrofitCall {
        val response = client.getWallet()
        response.throwUnsuccessful()
        // This is reached only after throwUnsuccessful returns; a successful response with no body
        // throws NullPointerException here.
        response.body()!!.wallet
    }

}
