/*
 * Supplies the three pages of a booked trip's pager, passing the allocation id only to the first
 * page.
 */
package za.co.zenlarel.zenlarel.adapters.pagerAdapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import za.co.zenlarel.zenlarel.fragments.bookedTripInfo.BTIDetailsFragment
import za.co.zenlarel.zenlarel.fragments.bookedTripInfo.BTITrackingFragment
import za.co.zenlarel.zenlarel.fragments.bookedTripInfo.BTIZipalongsFragment

/**
 * Three tabs, shown with icons only: seats (allocations), tracking, details.
 */
class BookedTripAdapter(val context: Context, fm: FragmentManager,
                        val allocationId: String?) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A null allocation id is passed on as an empty string. A position outside 0..2 yields a blank
     * Fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> BTIZipalongsFragment.newInstance(allocationId ?: "")
            1 -> BTITrackingFragment()
            2 -> BTIDetailsFragment()
            else -> Fragment()
        }
    }

    /**
     * Must match the cases in getItem. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page
     * on screen is resumed.
     */
    override fun getCount(): Int {
        return 3
    }
}
