/*
 * Extends the platform time picker dialog so that, once setMin has been called, any time the user
 * turns to that is earlier than the minimum is set back to the minimum.
 */
package za.co.zenlarel.zenlarel.views

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker

/** A TimePickerDialog that keeps the chosen time at or after a minimum. */
class RangeTimePickerDialog(
    context: Context,
    listener: OnTimeSetListener,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean
) : TimePickerDialog(context, listener, hourOfDay, minute, is24HourView) {

    /**
     * -1 means no minimum: no hour is below -1, so nothing is clamped until setMin is called.
     */
    private var minHour = -1
    private var minMinute = -1

    fun setMin(hour: Int, minute: Int) {
        minHour = hour
        minMinute = minute
    }

    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        // With a minimum of 9:30, a change to 9:15 or 8:45 resets the picker to 9:30, while 9:30
        // and 10:05 pass.
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
            updateTime(minHour, minMinute)
        } else {
            super.onTimeChanged(view, hourOfDay, minute)
        }
    }
}
