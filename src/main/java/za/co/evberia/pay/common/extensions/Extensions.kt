package za.co.evberia.pay.common.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Cents as a rand amount, e.g. 123456 -> "R 1,234.56". With an empty prefix there is no grouping
 * ("1234.56"), so the text can be posted as a plain amount.
 */
fun Long.toCurrencyString(prefix: String = "R ", showCents: Boolean = true): String {
    val rands = this / 100.0
    val pattern = when {
        prefix.isEmpty() && showCents -> "%.2f"
        prefix.isEmpty() -> "%.0f"
        showCents -> "%,.2f"
        else -> "%,.0f"
    }
    return prefix + String.format(Locale.US, pattern, rands)
}

/** The reverse of toCurrencyString: "R 1,234.56" -> 123456; unparsable text gives 0. */
fun String.toAmountLong(prefix: String = "R "): Long {
    val plain = removePrefix(prefix).replace(",", "").replace(" ", "").trim()
    return plain.toBigDecimalOrNull()?.movePointRight(2)?.toLong() ?: 0L
}

private const val serverPattern = "yyyy-MM-dd'T'HH:mm:ss"
private const val displayPattern = "d MMM yyyy, HH:mm"

/** Server date-times such as "2021-06-29T11:43:00.067001"; the fraction is ignored. */
fun String.toDate(): Date = SimpleDateFormat(serverPattern, Locale.US).parse(this)!!

fun Date.toFormattedString(): String = SimpleDateFormat(displayPattern, Locale.getDefault()).format(this)

/** A server date-time for display; text that is not a date is returned as it is. */
fun String.formatDate(): String = try {
    toDate().toFormattedString()
} catch (e: Exception) {
    this
}
