/*
 * Shows a pager of vehicle images in which the focused page is enlarged, fully opaque and shows
 * its pick-image button, while other pages shrink, fade and hide the button. Each vehicle is
 * wrapped with a slot for a chosen bitmap. loadSelectedImage stores and displays a bitmap on the
 * current page, getSelectedBitmap returns it, and resetSelectedImage puts back the vehicle's own
 * image. These image methods find the page through viewList by its Int tag, so currentPosition
 * must already name a page that is live.
 */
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
import com.google.android.material.floatingactionbutton.FloatingActionButton

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper

/**
 * When addCreateButton is true, the last page is an add-vehicle placeholder. editImageListener is
 * shared by every page's image and pick button.
 */
class VehicleAdapter(val context: Context, vehicles: List<Vehicle>,var addCreateButton: Boolean, var editImageListener: View.OnClickListener,var itemClickListener: View.OnClickListener?) : PagerAdapter() {

    /**
     * Index of the focused page, and also the vehicles entry that the image methods read and
     * write.
     */
    private var currentPosition = 0
    private val viewList = ArrayList<View>()

    /**
     * Every wrapper starts with no bitmap.
     */
    var vehicles : ArrayList<VehiclesWithBitmap> = vehicles.map { VehiclesWithBitmap(vehicle = it, bitmap = null) } as ArrayList<VehiclesWithBitmap>


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.zp_list_item_vehicles, container, false)


        val imageView = view.findViewById<ImageView>(R.id.image_vehicle)
        val pickImage = view.findViewById<FloatingActionButton>(R.id.button_pick_image)


        // The placeholder takes the last list slot rather than adding a page: with three entries
        // and addCreateButton true, pages 0 and 1 show vehicles and page 2 shows the add icon.
        if(addCreateButton && position == vehicles.size-1) {
            imageView.setImageResource(R.drawable.zp_ic_add_car)
        }
        else {

            val vehicle = vehicles[position].vehicle

            if (vehicle.image != null) {
                Glide.with(context)
                    .load(vehicle.image)
                    .apply(GlideLoaderHelper.getRequestOptions(context))
                    .into(imageView)
            }
        }


        pickImage.setOnClickListener(editImageListener)

        imageView.setOnClickListener(editImageListener)


        // New pages are styled from currentPosition here, since setCurrentPosition only reaches
        // views already in viewList.
        focusItem(view, position == currentPosition)
        container.addView(view)

        viewList.add(view)

        view.tag = position;
        view.setOnClickListener(itemClickListener)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as RelativeLayout)
        // Removing destroyed pages keeps the first { } lookups and setCurrentPosition limited to
        // views the pager still holds.
        viewList.remove(obj as View)
    }

    override fun getCount(): Int {
        return vehicles.size
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
        viewList.forEachIndexed { index, view ->
            focusItem(view, view.tag == currentPosition)
        }
    }

    /**
     * Adjusts the size of the item to focus on it
     */
    fun focusItem(view: View, focus: Boolean) {
        if (focus) {
            val size = context.resources.getDimensionPixelSize(R.dimen.zp_big_profile_image_size)
            view.alpha = 1f

            view.findViewById<ImageView>(R.id.image_vehicle).layoutParams =
                    RelativeLayout.LayoutParams(size, size)

            view.findViewById<FloatingActionButton>(R.id.button_pick_image).visibility = View.VISIBLE

        } else {
            val size = context.resources.getDimensionPixelSize(R.dimen.zp_small_profile_image_size)
            view.alpha = 0.4f
            view.findViewById<ImageView>(R.id.image_vehicle).layoutParams =
                    RelativeLayout.LayoutParams(size, size)
            view.findViewById<FloatingActionButton>(R.id.button_pick_image).visibility = View.GONE
        }
    }


    fun loadSelectedImage(selectedBitMap: Bitmap?){

        // A null bitmap changes nothing: the stored bitmap and the displayed image stay as they
        // were.
        if(selectedBitMap != null){



            val requestOptions = RequestOptions()
            requestOptions.circleCrop()
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
            requestOptions.skipMemoryCache(true)

            // The page at currentPosition must be live, or this throws.
            val mSelectedImageView = viewList.first { it.tag == currentPosition }.findViewById<ImageView>(R.id.image_vehicle)
            // An immutable ARGB_8888 copy is stored, so getSelectedBitmap returns this copy rather
            // than the Bitmap that was passed in and displayed.
            vehicles[currentPosition].bitmap = selectedBitMap.copy(Bitmap.Config.ARGB_8888, false)
            Glide.with(context)
                .load(selectedBitMap)
                .apply(requestOptions)
                .into(mSelectedImageView)
        }
    }


    fun getSelectedBitmap() :Bitmap {
        // Throws a NullPointerException until loadSelectedImage has stored a bitmap for the
        // current page.
        return vehicles[currentPosition].bitmap!!
    }


    fun resetSelectedImage() {

        // Only the displayed image is restored; a bitmap stored by loadSelectedImage stays in
        // place, so getSelectedBitmap still returns it.
        val vehicle = vehicles[currentPosition].vehicle
        // Throws NoSuchElementException when no live page carries currentPosition as its tag.
        val mSelectedImageView = viewList.first { it.tag == currentPosition }.findViewById<ImageView>(R.id.image_vehicle)


        if (vehicle.image != null) {
            val requestOptions = RequestOptions()
            requestOptions.circleCrop()
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
            requestOptions.skipMemoryCache(true)
            Glide
                .with(context)
                .load(vehicle.image)
                .apply(requestOptions)
                .into(mSelectedImageView)
        } else {
            // Here a vehicle without an image URL gets the default vehicle drawable, whereas
            // instantiateItem leaves such a page with the layout's own image.
            mSelectedImageView.setImageResource(R.drawable.zp_ic_default_vehicle)
        }


    }


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * Pairs a vehicle with the bitmap chosen for its page; bitmap stays null until
     * loadSelectedImage sets it.
     */
    class VehiclesWithBitmap(var vehicle:Vehicle,var bitmap : Bitmap?)
}
