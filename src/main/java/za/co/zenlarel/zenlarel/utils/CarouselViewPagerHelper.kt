/*
 * Turns a ViewPager into a carousel that shows count pages across the screen and forwards each
 * selected position to a callback.
 */
package za.co.zenlarel.zenlarel.utils

import android.content.Context
import androidx.viewpager.widget.ViewPager

object CarouselViewPagerHelper {
    /**
     * Shows neighbouring pages at the sides (count pages on screen) and reports each newly
     * selected page.
     */
    fun setUpCarouselViewPager(context: Context?, viewPager: ViewPager, count: Int, onSelected: (Int) -> Unit) {
        // Lets neighbouring pages draw into the padding instead of being clipped.
        viewPager.clipToPadding = false
        // A null context gives width 0 and so no padding.
        val width = context?.resources?.displayMetrics?.widthPixels ?: 0
        // For example, width 1080 and count 3 give 1080*2/6 = 360 px each side, leaving a 360 px
        // centre page with a neighbour shown on each side. Integer division truncates.
        val side = if (count > 1) width * (count - 1) / (2 * count) else 0
        viewPager.setPadding(side, 0, side, 0)
        // Keeps count pages alive on each side so the visible neighbours stay laid out.
        viewPager.offscreenPageLimit = count
        // Listeners are added, not replaced, so calling this twice on one pager reports each
        // selection twice.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onSelected(position)
            }
        })
    }
}
