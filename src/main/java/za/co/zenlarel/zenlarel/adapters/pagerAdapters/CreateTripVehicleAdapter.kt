/*
 * Supplies ViewPager pages for a list of vehicles, each showing make and model, with the vehicle
 * image loaded through Glide. Every live page is kept in viewList with its Int position as its
 * tag. That lets setCurrentPosition re-run focusItem over them and move the highlight without
 * rebuilding any page. instantiateItem adds to viewList and destroyItem removes from it, so the
 * list holds only the pages the pager currently has attached.
 */
package za.co.zenlarel.zenlarel.adapters.pagerAdapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper

class CreateTripVehicleAdapter(val context: Context, var vehicles: List<Vehicle>) : PagerAdapter() {

    /**
     * Starts at 0, so the first page is highlighted until setCurrentPosition is called.
     */
    private var currentPosition = 0
    /**
     * Pages the pager has destroyed are absent here; they pick up the right style from
     * currentPosition when they are next instantiated.
     */
    private val viewList = ArrayList<View>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.zp_list_item_bti_zipalongs, container, false)

        val imageView= view.findViewById<ImageView>(R.id.image_profile)
        val nameText = view.findViewById<TextView>(R.id.text_zenlarel_name)

        val vehicle = vehicles[position]
        // Make and model fill the same two-argument format string used for passenger names.
        nameText.text = String.format(context.getString(R.string.zp_format_name), vehicle.make, vehicle.model)
        // With no image URL, the image view keeps whatever the layout inflated.
        if (vehicle.image != null) {
            Glide.with(context)
                    .load(vehicle.image)
                    .apply(GlideLoaderHelper.getRequestOptions(context))
                    .into(imageView)
        }

        focusItem(view, position == currentPosition)
        container.addView(view)

        // The tag is stored as an Int, so the equality check in setCurrentPosition matches the
        // boxed position; a String tag would never match.
        view.tag = position
        viewList.add(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as LinearLayout)
        // Dropping the view stops setCurrentPosition from restyling pages that are no longer
        // attached.
        viewList.remove(obj as View)
    }

    override fun getCount(): Int {
        return vehicles.size
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
        // Views are matched to the position by the page position stored in their tag.
        viewList.forEach { view ->
            focusItem(view, view.tag == currentPosition)
        }
    }

    /**
     * Highlights the item to show whether it is focused
     */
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
