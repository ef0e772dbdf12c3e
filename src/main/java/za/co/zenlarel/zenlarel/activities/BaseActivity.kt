package za.co.zenlarel.zenlarel.activities

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the rides screens: a loading overlay (a spinner over the content) that the network
 * listeners switch on and off.
 */
open class BaseActivity : AppCompatActivity() {

    private var loader: ProgressBar? = null

    fun onLoading(isLoading: Boolean) {
        if (isLoading) onLoadingStart() else onLoadingStop()
    }

    fun onLoadingStart() {
        if (loader == null) {
            val content = findViewById<ViewGroup>(android.R.id.content) ?: return
            loader = ProgressBar(this).also {
                content.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }
        loader?.bringToFront()
        loader?.visibility = android.view.View.VISIBLE
    }

    fun onLoadingStop() {
        loader?.visibility = android.view.View.GONE
    }
}
