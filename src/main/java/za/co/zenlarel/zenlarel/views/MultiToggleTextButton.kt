/*
 * Builds a horizontal row of text Buttons that acts as a single-choice selector. The selected
 * button gets the selected background and white text, and the rest go transparent with ZPGrey
 * text. One shared click listener repaints the row, updates currentPosition and reports the
 * clicked button's tag. setPosition drives the selection from code by simulating a click, so the
 * listener also hears changes made in code.
 */
package za.co.zenlarel.zenlarel.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import za.co.zenlarel.zenlarel.R

class MultiToggleTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val buttons = mutableListOf<Button>()
    private val itemClickListener: OnClickListener
    private var listener: OnItemSelectedListener? = null
    private var padding: Int
    var currentPosition: Int

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
        // Tags are rewritten here by index in the full list, because addButtons tags from 0 on
        // every call.
        buttons.forEachIndexed { index, button ->
            button.run {
                tag = index
                setOnClickListener(itemClickListener)
            }
        }
    }

    fun addButtons(titles: List<String>) {
        titles.forEachIndexed { index, title ->
            val button = Button(context).apply {
                text = title
                // Uses twice the padding dimension on the sides and half on top and bottom; for
                // example, 10 px gives 20 and 5.
                setPadding(padding + padding, padding / 2, padding + padding, padding / 2)
                if (index == 0) {
                    setBackgroundResource(R.drawable.zp_bg_toggle_button_selected)
                    setTextColor(ContextCompat.getColor(context, android.R.color.white))
                } else {
                    setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                    setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
                }
                tag = index
                setOnClickListener(itemClickListener)
            }
            addView(button)
            buttons.add(button)
        }
    }

    /**
     * position must be a valid index into the added buttons, or the list lookup throws
     * IndexOutOfBoundsException.
     */
    fun setPosition(position: Int) {
        currentPosition = position
        // performClick runs the shared listener, which sets currentPosition again and notifies any
        // listener just as a user tap would.
        buttons[position].performClick()
    }

    init {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundResource(R.drawable.zp_bg_toggle_button_unselected)
        padding = context.resources.getDimensionPixelSize(R.dimen.zp_toggle_button_padding)
        currentPosition = 0

        itemClickListener = object : OnClickListener {
            override fun onClick(clickedView: View) {
                val clickedButton: Button = (clickedView as Button)
                buttons.forEach {
                    if (it === clickedButton) {
                        // currentPosition is the list position while the reported value is the
                        // tag; the two match once setOnItemSelectedListener has re-tagged the
                        // buttons.
                        currentPosition = buttons.indexOf(it)
                        it.run {
                            setBackgroundResource(R.drawable.zp_bg_toggle_button_selected)
                            setTextColor(ContextCompat.getColor(context, android.R.color.white))
                        }
                    } else {
                        it.run {
                            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                            setTextColor(ContextCompat.getColor(context, R.color.ZPGrey))
                        }
                    }
                }
                listener?.onItemSelected(clickedButton.tag as Int)
            }
        }
    }

}
