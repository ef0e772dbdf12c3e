/*
 * The same token fields plus an id and enabled flag; tokenImageId has no default, so callers must
 * pass it, even as null.
 */
package za.co.evberia.pay.common.networking.messages.token

data class RequestUpdateToken(
    val tokenId: String,
    val tokenNumber: Long,
    val name: String,
    val dailyLimitCents: Long,
    val notes: String,
    val enabled: Boolean,
    val tokenImageId: String?,
)
