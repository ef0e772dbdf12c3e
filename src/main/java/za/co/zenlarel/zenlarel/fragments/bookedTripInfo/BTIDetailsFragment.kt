/*
 * Shows the details of a booked trip held in an activity-scoped view model and lets the user call
 * the driver, open the destination in a maps app, or share the trip. Each time the view model's
 * trip changes, the observer refills the driver, date, time, cancellation, destination and vehicle
 * views and rewires the three buttons. Sharing fetches the driver and vehicle photos with Picasso,
 * and each fetch sets its own requested flag. Only when both flags are set does shareTripInfo
 * write the loaded bitmaps to cached JPEG files and open a chooser with those images and a
 * formatted message. The date and time strings computed for display are kept in fields so the
 * share message can reuse them.
 */
package za.co.zenlarel.zenlarel.fragments.bookedTripInfo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.BookedTrip
import za.co.zenlarel.zenlarel.utils.DateTypeAdapter
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.TimeHelper
import za.co.zenlarel.zenlarel.views.FullScreenImageView
import za.co.zenlarel.zenlarel.viewmodels.BookedTripViewModel

class BTIDetailsFragment : Fragment() {
    /**
     * Assigned in onCreateView, so it is ready before onViewCreated attaches the observer.
     */
    private lateinit var model: BookedTripViewModel
    /**
     * Latest trip from the observer, read later by the click handlers and by shareTripInfo; null
     * until the first emission.
     */
    internal var trip: BookedTrip? = null

    /**
     * Bitmaps loaded for sharing. Both are cleared on every share click, and a null value means
     * that image is left out of the share.
     */
    private var vehicleImage : Bitmap? = null
    private var driverImage : Bitmap? = null

    /**
     * Filled by the observer and reused in the share message. If parsing throws, these keep their
     * earlier value, which is empty before the first success.
     */
    internal var dateText = ""
    internal var timeText = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and trip.
        model = ViewModelProvider(this.requireActivity()).get(BookedTripViewModel::class.java)

        return inflater.inflate(R.layout.zp_fragment_bti_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so updates stop when the view is destroyed. Each new trip
        // reruns the whole block, resetting views and listeners.
        model.trip.observe(viewLifecycleOwner, { trip ->

            this.trip = trip

            view.findViewById<TextView>(R.id.text_driver_name).text =
                String.format(
                    getString(R.string.zp_format_name),
                    this.trip?.driverFirstName,
                    this.trip?.driverLastName
                )

            // Uses the default locale: short day name, a literal comma, day of month, short month
            // name, then a literal backtick before the two-digit year.
            val dateFormat = SimpleDateFormat("E',' d MMM '`'yy")
            val timeFormat = SimpleDateFormat("HH:mm")
            // A null start date or a parse failure lands in the catch, leaving the date and time
            // views and fields unchanged.
            try {
                val date = DateTypeAdapter.toDate(this.trip?.startDate)

                // Both strings come from the same parsed instant and differ only in the pattern
                // passed.
                dateText = TimeHelper.toUTC2String(date!!.time!!, dateFormat)
                view.findViewById<TextView>(R.id.text_date).text = dateText
                timeText = TimeHelper.toUTC2String(date.time, timeFormat)
                view.findViewById<TextView>(R.id.text_time).text = timeText
            } catch (exc: Exception) {
                exc.printStackTrace()
            }

            // Both branches set both containers because the observer can run again on the same
            // view with a different status.
            if (this.trip?.status == Globals.TRIP_STATUS_CANCELLED) {
                view.findViewById<LinearLayout>(R.id.container_cancelled).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.container_share).visibility = View.GONE
                view.findViewById<TextView>(R.id.text_reason).text = this.trip?.reason
            } else {
                view.findViewById<LinearLayout>(R.id.container_cancelled).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.container_share).visibility = View.VISIBLE
            }

            // Without a URL the profile view is left as it was.
            if (this.trip?.driverImage != null) {
                (view.findViewById<FullScreenImageView>(R.id.image_profile))
                    .loadUrl(this.trip?.driverImage)
            }

            view.findViewById<TextView>(R.id.text_address).text =
                this.trip?.destinationAddress
            view.findViewById<TextView>(R.id.text_vehicle).text =
                String.format(
                    getString(R.string.zp_format_vehicle),
                    this.trip?.vehicleColor,
                    this.trip?.vehicleMake,
                    this.trip?.vehicleModel
                )
            view.findViewById<TextView>(R.id.text_vehicle_number_plate).text =
                this.trip?.vehicleNumberPlate

            // The spinner placeholder shows while loading. Skipping both caches means a changed
            // photo at the same URL is fetched again.
            if (this.trip?.vehicleImage != null) {
                val progress = CircularProgressDrawable(requireContext())
                progress.strokeWidth = 5f
                progress.centerRadius = 30f
                progress.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.ZPColorAccent),
                    PorterDuff.Mode.SRC_IN
                )
                progress.start()

                val options = RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(progress)

                view.findViewById<FullScreenImageView>(R.id.image_vehicle)
                    .loadUrl(this.trip?.vehicleImage, options)
            }

            // Swapping the button for the loader stops a second press during loading. Resetting
            // the flags and bitmaps keeps images from an earlier share out of this one.
            requireView().findViewById<FloatingActionButton>(R.id.button_share)
                .setOnClickListener {
                    requireView().findViewById<ProgressBar>(R.id.loader_share).visibility =
                        View.VISIBLE
                    requireView().findViewById<FloatingActionButton>(R.id.button_share).visibility = View.GONE
                    hasRequestedDriverImage = false
                    hasRequestedVehicleImage = false
                    driverImage = null
                    vehicleImage = null


                    // If both URLs are null, the vehicle call finds both flags already set and
                    // shares at once.
                    getDriverImage(this.trip?.driverImage)

                    getVehicleImage(this.trip?.vehicleImage)
                }

            requireView().findViewById<FloatingActionButton>(R.id.button_phone_driver)
                .setOnClickListener {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. A null number yields "tel:null".
                    val intent = Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + this.trip?.driverPhoneNumber))

                    startActivity(intent)
                }

            requireView().findViewById<FloatingActionButton>(R.id.button_open_location)
                .setOnClickListener {
                    // A geo URI with a query asks a maps app to search for the address. Encoding
                    // keeps spaces and punctuation from breaking the URI.
                    val gmmIntentUri: Uri = Uri.parse(
                        String.format("geo:0,0?q=%s", Uri.encode(this.trip?.destinationAddress))

                    )
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    // The safe call does nothing when the fragment has no context.
                    context?.startActivity(mapIntent)
                }
        })

        // Installs an empty VM policy, turning off all VM-level StrictMode checks for the whole
        // process. This runs on every view creation.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }

    /**
     * Each flag is set when its image is resolved, either loaded or absent, and sharing starts
     * only once both are true.
     */
    private var hasRequestedDriverImage = false
    private var hasRequestedVehicleImage = false
    /**
     * Picasso holds Targets only weakly, so these fields keep the callbacks alive until the load
     * ends.
     */
    private var vehicleTarget: Target? = null
    private var driverTarget: Target? = null

    /**
     * Completes the vehicle half of a share request; getDriverImage mirrors it for the driver
     * photo.
     */
    internal fun getVehicleImage(url: String?) {

        // If the vehicle image is null this is a sign that the vehicle image is set to default,
        // which is null so simply take the default
        if (url == null) {
            hasRequestedVehicleImage = true

            if (hasRequestedDriverImage && hasRequestedVehicleImage) {
                shareTripInfo()
            }

            return
        }

        // Loads asynchronously, and the callbacks arrive on the main thread.
        Picasso.get().load(url).into(object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // The flag is set before the check, so whichever image finishes last triggers the
                // share.
                hasRequestedVehicleImage = true
                vehicleImage = bitmap

                if (hasRequestedDriverImage && hasRequestedVehicleImage) {
                    shareTripInfo()
                }
            }

            // The flag stays false, so this share attempt never completes. The button is restored
            // and a toast is shown, but only while the fragment is still attached.
            override fun onBitmapFailed(exception: Exception?, errorDrawable: Drawable?) {
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.loader_share).visibility =
                    View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.button_share).visibility = View.VISIBLE

                if (isAdded) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.share_unexpected_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }.also { vehicleTarget = it })
    }

    /**
     * Same flow as getVehicleImage, setting the driver flag and bitmap instead.
     */
    internal fun getDriverImage(url: String?) {

        // If the driver image is null this is a sign that the driver image is set to default,
        // which is null so simply take the default
        if (url == null) {
            hasRequestedDriverImage = true

            if (hasRequestedDriverImage && hasRequestedVehicleImage) {
                shareTripInfo()
            }

            return
        }

        Picasso.get().load(url).into(object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                hasRequestedDriverImage = true
                driverImage = bitmap

                if (hasRequestedDriverImage && hasRequestedVehicleImage) {
                    shareTripInfo()
                }
            }

            override fun onBitmapFailed(exception: Exception?, errorDrawable: Drawable?) {
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.loader_share).visibility =
                    View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.button_share).visibility = View.VISIBLE

                if (isAdded) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.share_unexpected_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }.also { driverTarget = it })
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the external cache, named after the current
     * time in milliseconds, and returns the file's content URI from the app's file provider, which
     * the receiving app may read. Returns null if writing throws an IOException. A null bitmap
     * still leaves an empty file and returns its URI.
     */
    private fun getBitmapFromView(bmp: Bitmap?): Uri? {
        var bmpUri: Uri? = null
        try {
            val file = File(
                requireContext().externalCacheDir,
                System.currentTimeMillis().toString() + ".jpg"
            )
            val out = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.close()
            // The authority must match a FileProvider declared under the package name plus
            // ".fileprovider".
            bmpUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bmpUri
    }

    /**
     * Sends every loaded photo plus a text summary as one multi-item share, then restores the
     * share button.
     */
    fun shareTripInfo() {
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.type = "image/*"

        val imageUris = ArrayList<Uri?>()

        if (vehicleImage != null) {

            // Each call writes a new file. A null URI from a failed write is still added to the
            // list.
            imageUris.add(getBitmapFromView(vehicleImage))
        }

        if (driverImage != null) {

            imageUris.add(getBitmapFromView(driverImage))
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
        // Lets the chosen app read the content URIs without its own storage access.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // A null direction makes equals return false, so the return-trip message is used.
        val format =
            if (trip?.direction.equals(Globals.TO))
                requireContext().getString(R.string.zp_trip_there_share_message)
            else
                requireContext().getString(R.string.zp_trip_back_share_message)

        // The argument order must match the template's placeholders: driver name, address, date,
        // time, then vehicle colour, make, model and plate.
        val message = String.format(
            format,
            trip?.driverFirstName,
            trip?.driverLastName,
            trip?.destinationAddress,
            dateText,
            timeText,
            trip?.vehicleColor,
            trip?.vehicleMake,
            trip?.vehicleModel,
            trip?.vehicleNumberPlate
        )

        shareIntent.putExtra(Intent.EXTRA_TEXT, message)

        startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.zp_share_trip_information)
            )
        )

        // Runs right after the chooser is started, without waiting for the user to pick an app.
        requireView().findViewById<ProgressBar>(R.id.loader_share).visibility =
            View.GONE
        requireView().findViewById<FloatingActionButton>(R.id.button_share).visibility = View.VISIBLE
    }

    companion object {

        @JvmStatic
        fun newInstance() {
        }
    }
}
