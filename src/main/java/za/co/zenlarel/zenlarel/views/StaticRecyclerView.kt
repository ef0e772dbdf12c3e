/*
 * A RecyclerView that ignores touches on itself, so the user cannot scroll it.
 */
package za.co.zenlarel.zenlarel.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class StaticRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Returning false skips RecyclerView's own drag and fling handling and leaves the event
     * unconsumed.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // never allow scrolling
        return false
    }

}
