package za.co.evberia.pay.feature.tokens

import za.co.evberia.pay.common.crc.Crc8Calculator
import za.co.evberia.pay.common.models.PopUpMessage
import za.co.evberia.pay.common.models.Token

/** Tokens in the order of their names, ignoring case. */
fun sortTokensByName(tokens: List<Token>): List<Token> = tokens.sortedBy { it.name.lowercase() }

/**
 * A token number is 16 hex digits (spaces allowed between groups): 7 bytes of the tag's id and a
 * CRC-8 check byte over them. Null when valid, else the message to show.
 */
fun String.validateTokenHex(): PopUpMessage? {
    val hex = replace(" ", "").uppercase()
    if (hex.isEmpty()) return PopUpMessage(R.string.evberia_title_invalid_token_number, R.string.evberia_message_token_number_empty)
    // 16 digits, and the value must fit the Long it is sent as
    if (!hex.matches(Regex("[0-7][0-9A-F]{15}"))) {
        return PopUpMessage(R.string.evberia_title_invalid_token_number, R.string.evberia_message_token_number_invalid)
    }
    val bytes = ByteArray(8) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    if (Crc8Calculator().calc(bytes, 0, 7) != (bytes[7].toLong() and 0xff)) {
        return PopUpMessage(R.string.evberia_title_invalid_token_number, R.string.evberia_message_token_number_invalid)
    }
    return null
}

fun String.validateTokenName(): PopUpMessage? =
    if (isBlank()) PopUpMessage(R.string.evberia_title_invalid_token_name, R.string.evberia_message_token_name_empty) else null

/** A daily limit in cents: above zero and below R 500 000. */
fun Long.validateTokenDailyLimit(): PopUpMessage? =
    if (this <= 0L || this >= 50000000L) PopUpMessage(R.string.evberia_title_invalid_daily_limit, R.string.evberia_message_daily_limit_invalid)
    else null
