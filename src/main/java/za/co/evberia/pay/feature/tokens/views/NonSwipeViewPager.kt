/*
 * Both touch entry points short-circuit to false while the flag is off, so the ViewPager's own
 * drag handling never sees the gesture.
 */
package za.co.evberia.pay.feature.tokens.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose pages change by swiping only while isPagingEnabled; currentItem always works. */
class NonSwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var isPagingEnabled = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = isPagingEnabled && super.onTouchEvent(ev)

    /**
     * Not intercepting lets child pages still receive touches while swiping is off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = isPagingEnabled && super.onInterceptTouchEvent(ev)
}
