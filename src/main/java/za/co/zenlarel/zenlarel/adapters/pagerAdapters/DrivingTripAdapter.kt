/*
 * Provides the two fixed tabs of a driving trip screen, with titles read from a string array. Page
 * 0 is a DTIZipalongsFragment built from allocationId, and page 1 is a DTIDetailsFragment. Only
 * the visible fragment is resumed; the other is held at most at STARTED.
 */
package za.co.zenlarel.zenlarel.adapters.pagerAdapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.fragments.drivingTripInfo.DTIDetailsFragment
import za.co.zenlarel.zenlarel.fragments.drivingTripInfo.DTIZipalongsFragment

class DrivingTripAdapter(val context: Context, fm: FragmentManager,
                         val allocationId: String?) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> DTIZipalongsFragment.newInstance(allocationId)
            1 -> DTIDetailsFragment()
            else -> {
                Fragment()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The array needs at least two entries, one per page, or indexing throws.
        return context.resources.getStringArray(R.array.zp_driving_trip_tabs)[position]
    }

    override fun getCount(): Int {
        return 2
    }
}
