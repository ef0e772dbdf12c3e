package za.co.zenlarel.zenlarel.adapters.pagerAdapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Zenlarel
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper

/**
 * Pages of zipalongs for a ViewPager. When addCreateButton is true, the last entry is shown as an
 * "add" page rather than a zenlarel.
 */
class ZenlarelAdapter(val context: Context, zipalongs: List<Zenlarel>, var addCreateButton: Boolean, var editImageListener: View.OnClickListener, var resetDataListener: View.OnClickListener, var itemClickListener: View.OnClickListener?) : PagerAdapter() {

    /**
     * Each zenlarel is paired with the image picked for it on this screen. The bitmap stays null
     * until loadSelectedImage runs.
     */
    var zipalongs = ArrayList<ZenlarelWithBitmap>()
    private var currentPosition: Int = 0
    private var viewList = ArrayList<View>()

    init {
        for (zenlarel in zipalongs) {
            this.zipalongs.add(ZenlarelWithBitmap(zenlarel, null))
        }
    }

    class ZenlarelWithBitmap(var zenlarel: Zenlarel, var bitmap: Bitmap?)

    /**
     * instantiateItem returns the page view itself as the key, so a plain identity check matches
     * page to key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.zp_list_item_zipalongs, container, false)
        val imageProfile = view.findViewById<ImageView>(R.id.image_profile)
        val buttonPickImage = view.findViewById<View>(R.id.button_pick_image)

        // With addCreateButton set, the last page shows the add icon and the image of the zenlarel
        // at that index is not loaded.
        if (addCreateButton && (position == zipalongs.size - 1)) {
            imageProfile.setImageResource(R.drawable.zp_ic_add)
        } else {
            val currentZenlarel = zipalongs[position].zenlarel
            if (currentZenlarel.image != null) {
                Glide.with(context).load(currentZenlarel.image)
                    .apply(GlideLoaderHelper.getRequestOptions(context))
                    .into(imageProfile)
            }
        }

        buttonPickImage.setOnClickListener(editImageListener)
        imageProfile.setOnClickListener(editImageListener)

        // Focus is applied when the page is built, so pages created after setCurrentPosition still
        // match the current page.
        focusItem(view, position == currentPosition)
        container.addView(view)
        viewList.add(view)
        // The tag carries the page position for itemClickListener, which is shared by all pages.
        view.tag = position
        view.setOnClickListener(itemClickListener)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast needs the root of zp_list_item_zipalongs to be a RelativeLayout.
        container.removeView(`object` as RelativeLayout)
        viewList.remove(`object` as View)
    }

    override fun getCount(): Int {
        return zipalongs.size
    }

    /**
     * Refocuses every page still held. The view whose tag is currentPosition gets focus and all
     * others are dimmed.
     */
    fun setCurrentPosition(position: Int) {
        this.currentPosition = position
        var i = 0
        for (view in viewList) {
            focusItem(view, view.tag == this.currentPosition)
            i++
        }
    }

    /**
     * Focused page: full opacity, big image, pick button shown. Other pages: 0.4 opacity, small
     * image, button gone. The image's layout params are replaced outright.
     */
    fun focusItem(view: View, focus: Boolean) {
        if (focus) {
            //show button and zoom inn
            val size = context.resources.getDimensionPixelSize(R.dimen.zp_big_profile_image_size)
            view.alpha = 1f
            val imageView = view.findViewById<ImageView>(R.id.image_profile)
            imageView.layoutParams = RelativeLayout.LayoutParams(size, size)
            val buttonView = view.findViewById<View>(R.id.button_pick_image)
            buttonView.visibility = View.VISIBLE
        } else {
            //hide button and zoom out
            val size = context.resources.getDimensionPixelSize(R.dimen.zp_small_profile_image_size)
            view.alpha = 0.4f
            val imageView = view.findViewById<ImageView>(R.id.image_profile)
            imageView.layoutParams = RelativeLayout.LayoutParams(size, size)
            val buttonView = view.findViewById<View>(R.id.button_pick_image)
            buttonView.visibility = View.GONE
        }
    }

    /**
     * A null bitmap is ignored.
     */
    fun loadSelectedImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            val requestOptions = RequestOptions().circleCrop()
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            val currentView = viewList.first { it.tag == currentPosition }
            val imageView = currentView.findViewById<ImageView>(R.id.image_profile)
            // An immutable ARGB_8888 copy is kept, so later changes to the caller's bitmap do not
            // reach the stored one.
            zipalongs[currentPosition].bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
            Glide.with(context).load(bitmap).apply(requestOptions).into(imageView)
        }
    }

    /**
     * Throws NullPointerException if no image was picked for the current page or it was reset.
     */
    fun getSelectedBitmap(): Bitmap {
        return zipalongs[currentPosition].bitmap!!
    }

    /**
     * Shows the zenlarel's stored image again, or the default picture if it has none. Clears the
     * picked bitmap, then tells resetDataListener.
     */
    fun resetSelectedImage() {
        val currentZenlarel = zipalongs[currentPosition].zenlarel
        val currentView = viewList.first { it.tag == currentPosition }
        val imageView = currentView.findViewById<ImageView>(R.id.image_profile)

        if (currentZenlarel.image != null) {
            val requestOptions = RequestOptions().circleCrop()
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            Glide.with(context).load(currentZenlarel.image)
                .apply(requestOptions)
                .into(imageView)
        } else {
            imageView.setImageResource(R.drawable.zp_ic_profile_pic)
        }
        zipalongs[currentPosition].bitmap = null
        resetDataListener.onClick(imageView)
    }

}
