/*
 * Shows a row of four amount buttons and makes them act as a single-choice group. Three of the
 * button titles can come from XML attributes or from setters. The binding is inflated lazily, and
 * the init block triggers it only when attributes are supplied. setOnClick fires a callback on
 * each finger-down and leaves only the touched button pressed, and deselectAllButtons can clear
 * that selection from outside.
 */
package za.co.evberia.pay.feature.topup.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.databinding.EvberiaViewAmountButtonsBinding

class EvberiaAmountButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view itself. When the view is built from code with no attributes, nothing
     * is inflated until a setter or setOnClick first uses the binding.
     */
    private val binding: EvberiaViewAmountButtonsBinding by lazy {
        EvberiaViewAmountButtonsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.EvberiaAmountButtonView, defStyleAttr, 0)
                .apply {
                    try {
                        // getString gives null for an attribute the XML leaves out, which clears
                        // that button's text.
                        binding.evberiaGb1.text = getString(R.styleable.EvberiaAmountButtonView_buttonOneTitle)
                        binding.evberiaGb2.text = getString(R.styleable.EvberiaAmountButtonView_buttonTwoTitle)
                        binding.evberiaGb3.text = getString(R.styleable.EvberiaAmountButtonView_buttonThreeTitle)
                    } finally {
                        recycle()
                    }
                }
        }
    }

    fun setButtonOneTitle(title: String?) {
        binding.evberiaGb1.text = title
    }

    fun setButtonTwoTitle(title: String?) {
        binding.evberiaGb2.text = title
    }

    fun setButtonThreeTitle(title: String?) {
        binding.evberiaGb3.text = title
    }

    /**
     * Each call replaces the listeners set by an earlier call. No setter here sets the fourth
     * button's title.
     */
    fun setOnClick(fn1: () -> Unit, fn2: () -> Unit, fn3: () -> Unit, fn4: () -> Unit) {
        // The callback runs only when the touch starts, so once per tap.
        binding.evberiaGb1.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) fn1()
            // This runs on every event of the gesture, not just the down. Because the listener
            // returns true, the button's own touch handling never runs. So the pressed state set
            // here stays after the finger lifts and acts as the selection until another button is
            // touched.
            deselectAllButtons()
            binding.evberiaGb1.isPressed = true
            // Return true to consume the touch event and prevent further processing
            true
        }
        binding.evberiaGb2.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) fn2()
            deselectAllButtons()
            binding.evberiaGb2.isPressed = true
            // Return true to consume the touch event and prevent further processing
            true
        }
        binding.evberiaGb3.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) fn3()
            deselectAllButtons()
            binding.evberiaGb3.isPressed = true
            // Return true to consume the touch event and prevent further processing
            true
        }
        binding.evberiaGb4.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) fn4()
            deselectAllButtons()
            binding.evberiaGb4.isPressed = true
            // Return true to consume the touch event and prevent further processing
            true
        }
    }

    /**
     * Public so callers can reset the group, for example when an amount is entered some other way.
     */
    fun deselectAllButtons() {
        binding.evberiaGb1.isPressed = false
        binding.evberiaGb2.isPressed = false
        binding.evberiaGb3.isPressed = false
        binding.evberiaGb4.isPressed = false
    }
}
