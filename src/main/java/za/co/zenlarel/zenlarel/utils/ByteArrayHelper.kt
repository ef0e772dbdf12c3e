/*
 * Scales bitmaps to fit a square bound and turns either a bitmap or an image fetched over HTTP
 * into JPEG bytes away from the main thread. Each AsyncTask subclass does the fetching and
 * compressing in doInBackground and passes the bytes to its postTask callback from onPostExecute,
 * which AsyncTask runs on the main thread. The callback receives null when the input is null or
 * the image could not be loaded.
 */
package za.co.zenlarel.zenlarel.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.reflect.KFunction1

object ByteArrayHelper {
    /**
     * The longer side becomes maxSize and the other side keeps the aspect ratio, truncated to an
     * Int. For example, 400x200 with maxSize 100 gives a ratio of 2, so the result is 100x50. A
     * 200x400 image gives a ratio of 0.5 and a result of 50x100. A square image falls into the
     * else branch, so both sides become maxSize.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        val width: Int
        val height: Int
        val bitmapRatio = image.width.toFloat() / image.height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    @SuppressLint("StaticFieldLeak")
    class BitmapToByteArray(val bitmap: Bitmap?, val postTask: (ByteArray?) -> Unit) : AsyncTask<Void, Void, ByteArray?>() {

        /**
         * A null bitmap skips compression and returns null, so postTask still runs with null.
         */
        override fun doInBackground(vararg params: Void): ByteArray? {
            var result: ByteArray? = null
            if (bitmap != null) {
                val stream = ByteArrayOutputStream()
                // JPEG at quality 75 drops any alpha channel and is lossy, so the bytes do not
                // round-trip to the same pixels.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)
                result = stream.toByteArray()
            }
            return result
        }

        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            postTask(result)
        }
    }

    @SuppressLint("StaticFieldLeak")
    class UrlToByteArray(val url: String?, val postTask: (ByteArray?) -> Unit) : AsyncTask<Void, Void, ByteArray?>() {
        /**
         * A malformed URL or a network failure is an IOException, which is printed and turns into
         * null. The finally block disconnects even when decoding throws. A response that is not a
         * decodable image also gives null, because decodeStream returns null for it.
         */
        fun getBitmapFromURL(src: String): Bitmap? {
            var result: Bitmap? = null
            try {
                val url = URL(src)
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    val input = connection.inputStream
                    result = input.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Returns null when url is null or the fetch fails, and otherwise the same JPEG encoding
         * as BitmapToByteArray.
         */
        override fun doInBackground(vararg params: Void): ByteArray? {
            var result: ByteArray? = null
            if (url != null) {
                val bitmap = getBitmapFromURL(url)
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)
                    result = stream.toByteArray()
                }
            }
            return result
        }

        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            postTask(result)
        }
    }
}
