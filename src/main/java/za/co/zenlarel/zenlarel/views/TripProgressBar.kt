/*
 * A frame layout that inflates a four-stage trip indicator (start, pickup, drop-off, end) and
 * restyles its icons and labels to highlight the current stage. Both constructors inflate the same
 * layout, fill steps with the four stage codes in order and save the start label's original text
 * colours. setCurrentStep then picks the icons and label styles for the given stage: passed stages
 * get solid icons, the current stage gets an outline icon and a bold primary-coloured label, later
 * stages get grey icons, and every other label goes back to the saved colours.
 */
package za.co.zenlarel.zenlarel.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import za.co.zenlarel.zenlarel.R

class TripProgressBar : FrameLayout {

    /**
     * Holds the stage codes 0 to 3 in trip order; the constructors fill it and nothing in this
     * class reads it.
     */
    var steps:ArrayList<Int> = ArrayList()

    companion object {
        val STEP_START = 0
        val STEP_PICKUP = 1
        val STEP_DROPOFF = 2
        val STEP_END = 3
    }

    /**
     * Default label colours taken from the inflated text_start view, used to restore labels that
     * are not the current stage.
     */
    private var textColor:ColorStateList

    constructor(context: Context): super(context) {
        FrameLayout.inflate(context, R.layout.zp_view_trip_progress_bar, this)
        steps.add(STEP_START)
        steps.add(STEP_PICKUP)
        steps.add(STEP_DROPOFF)
        steps.add(STEP_END)
        // Read only after inflating, because text_start exists only once the layout has been added
        // to this view.
        textColor = findViewById<TextView>(R.id.text_start).textColors
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {

        FrameLayout.inflate(context, R.layout.zp_view_trip_progress_bar, this)

        steps.add(STEP_START)
        steps.add(STEP_PICKUP)
        steps.add(STEP_DROPOFF)
        steps.add(STEP_END)

        textColor = findViewById<TextView>(R.id.text_start).textColors
    }

    /**
     * Only STEP_PICKUP, STEP_DROPOFF and STEP_END change anything; STEP_START or any other value
     * leaves the icons and labels as they are. Each branch sets all four icons and all four
     * labels, so no styling from an earlier call is left behind.
     */
    fun setCurrentStep(currentStep:Int) {

        if (currentStep == STEP_PICKUP) {
            findViewById<ImageView>(R.id.step_start).setImageResource(R.drawable.zp_ic_trip_start)
            findViewById<ImageView>(R.id.step_pickup).setImageResource(R.drawable.zp_ic_trip_pickup_outline)
            findViewById<ImageView>(R.id.step_dropoff).setImageResource(R.drawable.zp_ic_trip_pickup_grey)
            findViewById<ImageView>(R.id.step_stop).setImageResource(R.drawable.zp_ic_trip_stop_grey)

            findViewById<TextView>(R.id.text_start).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_start).setTextColor(textColor)

            findViewById<TextView>(R.id.text_pickup).setTypeface(null, Typeface.BOLD)
            findViewById<TextView>(R.id.text_pickup).setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))

            findViewById<TextView>(R.id.text_dropoff).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_dropoff).setTextColor(textColor)

            findViewById<TextView>(R.id.text_stop).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_stop).setTextColor(textColor)
        } else if (currentStep == STEP_DROPOFF) {
            findViewById<ImageView>(R.id.step_start).setImageResource(R.drawable.zp_ic_trip_start)
            findViewById<ImageView>(R.id.step_pickup).setImageResource(R.drawable.zp_ic_trip_pickup_solid)
            findViewById<ImageView>(R.id.step_dropoff).setImageResource(R.drawable.zp_ic_trip_pickup_outline)
            findViewById<ImageView>(R.id.step_stop).setImageResource(R.drawable.zp_ic_trip_stop_grey)

            findViewById<TextView>(R.id.text_start).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_start).setTextColor(textColor)

            findViewById<TextView>(R.id.text_pickup).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_pickup).setTextColor(textColor)

            findViewById<TextView>(R.id.text_dropoff).setTypeface(null, Typeface.BOLD)
            findViewById<TextView>(R.id.text_dropoff).setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))

            findViewById<TextView>(R.id.text_stop).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_stop).setTextColor(textColor)
        } else if (currentStep == STEP_END) {
            findViewById<ImageView>(R.id.step_start).setImageResource(R.drawable.zp_ic_trip_start)
            findViewById<ImageView>(R.id.step_pickup).setImageResource(R.drawable.zp_ic_trip_pickup_solid)
            findViewById<ImageView>(R.id.step_dropoff).setImageResource(R.drawable.zp_ic_trip_pickup_solid)
            findViewById<ImageView>(R.id.step_stop).setImageResource(R.drawable.zp_ic_trip_stop_outline)

            findViewById<TextView>(R.id.text_start).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_start).setTextColor(textColor)

            findViewById<TextView>(R.id.text_pickup).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_pickup).setTextColor(textColor)

            findViewById<TextView>(R.id.text_dropoff).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.text_dropoff).setTextColor(textColor)

            findViewById<TextView>(R.id.text_stop).setTypeface(null, Typeface.BOLD)
            findViewById<TextView>(R.id.text_stop).setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))
        }
    }
}
