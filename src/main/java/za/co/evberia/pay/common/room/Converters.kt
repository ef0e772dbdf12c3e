/*
 * Maps Date to and from epoch-millisecond Long so Room can store Date columns; null maps to null.
 */
package za.co.evberia.pay.common.room

import androidx.room.TypeConverter
import java.util.Date

class Converters {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
