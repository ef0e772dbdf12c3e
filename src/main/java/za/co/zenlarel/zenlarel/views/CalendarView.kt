/*
 * Shows a month and year label between previous and next buttons, inflated from zp_view_calendar,
 * and steps one Calendar a month at a time. Each button click moves the month, picks the day,
 * refreshes the label, tells the listener and then rechecks the previous button. validateDate
 * disables and dims the previous button only while the shown month is the current one and
 * dateMustBeFuture(true) has been set. That stops the view from being stepped back before the
 * current month.
 */
package za.co.zenlarel.zenlarel.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import za.co.zenlarel.zenlarel.R

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at the current moment. It is passed to the listener itself, not a copy, so a listener
     * that changes it also moves the view's month.
     */
    private var calendar: Calendar
    private var mustBeFuture = false
    private val simpleDateFormat = SimpleDateFormat("MMM yyyy")
    var onMonthChangeListener: OnMonthChangeListener? = null
    @JvmName("setMonthChangeListener") fun setOnMonthChangeListener(l: OnMonthChangeListener?) { onMonthChangeListener = l }

    init {

        inflate(context, R.layout.zp_view_calendar, this)

        calendar = Calendar.getInstance()
        findViewById<TextView>(R.id.text_current_month).text = simpleDateFormat.format(calendar.run { Date(this.timeInMillis) })
        // mustBeFuture is still false at this point, so this only enables the previous button
        // until dateMustBeFuture is called.
        validateDate()

        findViewById<ImageView>(R.id.button_next_month).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                calendar.add(Calendar.MONTH, 1)

                // In the current month keep today's day, otherwise go to the first day of the month
                val now = Calendar.getInstance()
                // Worked case: if today is the 15th, stepping forward lands on day 1 of the next
                // month, and stepping back into the current month restores the 15th.
                if (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                }

                findViewById<TextView>(R.id.text_current_month).text = simpleDateFormat.format(calendar.run { Date(this.timeInMillis) })
                onMonthChangeListener?.onMonthChanged(calendar)
                validateDate()
            }
        })

        findViewById<ImageView>(R.id.button_previous_month).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                calendar.add(Calendar.MONTH, -1)

                // Uses the same day rule as the next button, so both directions land on the same
                // day for any given month.
                val now = Calendar.getInstance()
                if (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    calendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH))
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                }

                findViewById<TextView>(R.id.text_current_month).text = simpleDateFormat.format(calendar.run { Date(this.timeInMillis) })
                onMonthChangeListener?.onMonthChanged(calendar)
                validateDate()
            }
        })

    }

    interface OnMonthChangeListener {
        fun onMonthChanged(current: Calendar)
    }

    /**
     * Rechecks at once, so the previous button follows the new rule without waiting for a click.
     */
    fun dateMustBeFuture(mustBeFuture: Boolean) {
        this.mustBeFuture = mustBeFuture
        validateDate()
    }

    private fun validateDate() {
        if (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && mustBeFuture) {
            findViewById<ImageView>(R.id.button_previous_month).run {
                isEnabled = false
                drawable.alpha = 100
            }
        } else {
            findViewById<ImageView>(R.id.button_previous_month).run {
                isEnabled = true
                drawable.alpha = 255
            }
        }
    }

}
