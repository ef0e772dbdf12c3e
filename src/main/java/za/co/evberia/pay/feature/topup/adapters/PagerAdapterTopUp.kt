package za.co.evberia.pay.feature.topup.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import za.co.evberia.pay.feature.topup.R
import za.co.evberia.pay.feature.topup.fragments.FragmentTopUpFast
import za.co.evberia.pay.feature.topup.fragments.FragmentTopUpFree

/**
 * The top-up tabs: page 0 the free bank EFT, page 1 the instant (fast) top-up. The position is the
 * top-up type the parent's view model is told.
 */
class PagerAdapterTopUp(
    private val context: Context,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) FragmentTopUpFree() else FragmentTopUpFast()

    override fun getPageTitle(position: Int): CharSequence = context.getString(
        if (position == 0) R.string.evberia_title_free_top_up else R.string.evberia_title_fast_top_up
    )
}
