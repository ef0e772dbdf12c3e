/*
 * Builds a horizontal row of icon ImageButtons that acts as a single-choice selector. The selected
 * button gets the selected background, and the others go transparent over the row's unselected
 * background. All buttons share one click listener that repaints every button, stores the clicked
 * index in currentPosition and reports the button's tag to the listener. The first button added is
 * drawn as selected, which matches the starting currentPosition of 0.
 */
package za.co.zenlarel.zenlarel.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import za.co.zenlarel.zenlarel.R

class MultiToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageButtons = mutableListOf<ImageButton>()
    private val itemClickListener: OnClickListener
    private var listener: OnItemSelectedListener? = null
    private var padding: Int
    var currentPosition: Int

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
        // Re-tags every button by its place in the full list. Calling this after addButtons keeps
        // tags and positions aligned even when addButtons ran more than once.
        imageButtons.forEachIndexed { index, imageButton ->
            imageButton.run {
                tag = index
                setOnClickListener(itemClickListener)
            }
        }
    }

    fun addButtons(iconResources: List<Int>) {
        // The index counts from 0 within each call, so a second call tags its buttons from 0
        // again.
        iconResources.forEachIndexed { index, icon ->
            val button = ImageButton(context).apply {
                setImageResource(icon)
                // Horizontal padding is twice the dimension and vertical padding is half of it;
                // with 8 px that gives 16 px left and right and 4 px top and bottom.
                setPadding(padding + padding, padding / 2, padding + padding, padding / 2)
                if (index == 0) {
                    setBackgroundResource(R.drawable.zp_bg_toggle_button_selected)
                } else {
                    setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                }
                tag = index
                setOnClickListener(itemClickListener)
            }
            addView(button)
            imageButtons.add(button)
        }
    }

    init {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundResource(R.drawable.zp_bg_toggle_button_unselected)
        padding = context.resources.getDimensionPixelSize(R.dimen.zp_toggle_button_padding)
        currentPosition = 0

        itemClickListener = object : OnClickListener {
            override fun onClick(clickedView: View) {
                val clickedButton: ImageButton = (clickedView as ImageButton)
                imageButtons.forEach {
                    if (it === clickedButton) {
                        currentPosition = imageButtons.indexOf(it)
                        it.run {
                            setBackgroundResource(R.drawable.zp_bg_toggle_button_selected)
                        }
                    } else {
                        it.run {
                            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                        }
                    }
                }
                // Clicks made before a listener is set are not reported.
                listener?.onItemSelected(clickedButton.tag as Int)
            }
        }
    }

}
