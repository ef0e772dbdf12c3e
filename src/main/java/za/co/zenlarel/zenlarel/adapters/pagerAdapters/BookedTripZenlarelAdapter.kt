/*
 * Builds one ViewPager page per Allocation, showing the passenger's formatted name and, when one
 * is present, the passenger image. The page whose index equals currentPosition is highlighted.
 * That highlight is decided only when a page is instantiated, because currentPosition is fixed at
 * construction and nothing here restyles live pages afterwards. Every page shares the one click
 * listener, which can read the page index from the view's string tag.
 */
package za.co.zenlarel.zenlarel.adapters.pagerAdapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Allocation
import za.co.zenlarel.zenlarel.views.FullScreenImageView

class BookedTripZenlarelAdapter(val context: Context, var zipalongs: List<Allocation>,
                                val currentPosition: Int, val itemOnClickListener: View.OnClickListener?) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.zp_list_item_bti_zipalongs, container, false)

        val profileImage = view.findViewById<FullScreenImageView>(R.id.image_profile)
        val nameText = view.findViewById<TextView>(R.id.text_zenlarel_name)

        val allocation = zipalongs[position]
        // Two arguments fill the format string in order: first name, then last name.
        nameText.text = String.format(context.getString(R.string.zp_format_name), allocation.passengerFirstName, allocation.passengerLastName)

        if (allocation.passengerImage != null) {
            // With no image URL, the image view is left as the layout inflated it.
            profileImage.loadUrl(allocation.passengerImage)
        }

        // The tag holds the index as a String, e.g. "3", so a listener comparing it to an Int
        // position will never match.
        view.tag = position.toString()

        //Default focus on user profile
        focusItem(view, position == currentPosition)

        container.addView(view)
        view.setOnClickListener(itemOnClickListener)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Assumes the layout root is a LinearLayout; the cast throws otherwise.
        container.removeView(obj as LinearLayout)
    }

    override fun getCount(): Int {
        return zipalongs.size
    }

    fun focusItem(view: View, focus: Boolean) {
        if (focus) {
            view.setBackgroundResource(R.drawable.zp_bg_tag_primary_selected)
            view.findViewById<TextView>(R.id.text_zenlarel_name).setTextColor(Color.WHITE)
        } else {
            view.setBackgroundResource(R.drawable.zp_bg_tag_primary_unselected)
            view.findViewById<TextView>(R.id.text_zenlarel_name)
                    .setTextColor(ContextCompat.getColor(context, R.color.ZPColorPrimary))
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
