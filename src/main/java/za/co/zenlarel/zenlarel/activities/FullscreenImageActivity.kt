/*
 * Shows one image from the URL in the "URL" extra and closes when the overlay is tapped. The
 * decoded size is capped to a square whose side is the shorter screen edge, and caching is off, so
 * each opening loads the image afresh.
 */
package za.co.zenlarel.zenlarel.activities

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import za.co.zenlarel.zenlarel.R

class FullscreenImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zp_activity_fullscreen_image)


        val photoUrl = intent.getStringExtra("URL")
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // The square's side is the shorter screen edge. A 1080 x 2340 display gives 1080 whichever
        // way it is held.
        var size = displayMetrics.widthPixels

        if (size > displayMetrics.heightPixels) {
            size = displayMetrics.heightPixels
        }

        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .override(size, size)

        Glide.with(this)
            .load(photoUrl)
            .apply(requestOptions)
            .into(findViewById<ImageView>(R.id.image_enlarge))

        findViewById<View>(R.id.container_overlay).setOnClickListener {
            finish()
        }
    }

}
