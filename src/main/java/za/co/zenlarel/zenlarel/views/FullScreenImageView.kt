/*
 * Loads an image from a URL with Glide and sets a tap on the view that opens
 * FullscreenImageActivity with that URL in the "URL" extra.
 */
package za.co.zenlarel.zenlarel.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import za.co.zenlarel.zenlarel.activities.FullscreenImageActivity
import za.co.zenlarel.zenlarel.utils.GlideLoaderHelper

class FullScreenImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    var url: String? = null

    fun loadUrl(url: String?, requestOptions: RequestOptions?) {
        this.url = url

        // A null url is stored but skips both the load and the click listener, so any listener set
        // by an earlier call stays attached.
        url?.let {
            // Options passed by the caller are used when present; otherwise the defaults from
            // GlideLoaderHelper apply.
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions ?: GlideLoaderHelper.getRequestOptions(context))
                    .into(this)

            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, FullscreenImageActivity::class.java)
                    intent.putExtra("URL", url)
                    context.startActivity(intent)
                }
            })
        }
    }

    fun loadUrl(url: String?) {
        loadUrl(url, null)
    }


}
