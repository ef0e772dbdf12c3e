/*
 * Holds the relative paths used in the IPaySDKClient annotations; they are compile-time constants
 * so that they can appear inside those annotations. Most paths start with base, so changing base
 * moves all of them at once.
 */
package za.co.evberia.pay.common.networking

internal object ApiRoutes {

    private const val base = "/v1/app"

    /**
     * The wallet is fetched from the base path itself, /v1/app.
     */
    const val getWallet = base
    const val getTransactions = "$base/transaction/list"
    const val filterContacts = "$base/transfer/contacts"
    const val getTransfers = "$base/transfer/history"
    const val executeTransfer = "$base/transfer/new"
    const val topUpWithCard = "$base/topup/card"
    const val removeCard = "$base/card/remove"
    const val getTopUpAmounts = "$base/topup/amounts"
    const val getTopUpFee = "$base/topup/fee"
    const val topUpWithInstantEft = "$base/topup/instant"
    const val getTokens = "$base/token"
    const val isTokenUsed = "$base/token/number"
    const val createToken = "$base/token/create"
    const val updateToken = "$base/token/update"
    const val disableToken = "$base/token/disable"
    const val enableToken = "$base/token/enable"
    const val getTokenPayments = "$base/token/payments"
    const val uploadTokenImage = "$base/token/image"
    /**
     * Built without base, so this path is /v1/abtest/app and stays the same when base changes.
     */
    const val getPayment = "/v1/abtest/app"
    const val getPayments = "$base/payment/history"
    const val createPayment = "$base/payment"
    const val authorizePayment = "$base/payment/authorize"
    const val executePayment = "$base/payment/execute"
    const val cancelPayment = "$base/payment/cancel"
    const val getMerchantName = "$base/merchant"

}
