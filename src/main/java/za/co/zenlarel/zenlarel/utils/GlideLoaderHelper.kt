/*
 * Builds Glide request options for round images, showing the same profile drawable while loading
 * and when loading fails, with Glide's automatic disk caching.
 */
package za.co.zenlarel.zenlarel.utils

import android.content.Context
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import za.co.zenlarel.zenlarel.R

object GlideLoaderHelper {
    /** Round images with the profile placeholder. */
    fun getRequestOptions(context: Context?): RequestOptions {
        // A fresh options object is built on each call.
        return RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.zp_ic_profile_pic)
            .error(R.drawable.zp_ic_profile_pic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }
}
