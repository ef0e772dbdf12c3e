package za.co.zenlarel.zenlarel.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object TimeHelper {
    /** Formats the instant in South African time (GMT+2). */
    fun toUTC2String(millis: Long, format: SimpleDateFormat): String {
        format.timeZone = TimeZone.getTimeZone("GMT+2")
        return format.format(Date(millis))
    }
}
