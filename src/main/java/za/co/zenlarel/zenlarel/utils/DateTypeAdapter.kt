package za.co.zenlarel.zenlarel.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The wire form of dates: "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC. */
object DateTypeAdapter {
    private fun format(): SimpleDateFormat {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf
    }

    /** An absent or unreadable date gives the epoch. */
    fun toDate(s: String?): Date {
        if (s == null) return Date(0)
        return try {
            format().parse(s) ?: Date(0)
        } catch (e: Exception) {
            Date(0)
        }
    }

    fun toString(d: Date): String = format().format(d)
}
