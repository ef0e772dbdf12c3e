/*
 * Builds the part that uploadTokenImage sends: the file at filePath under the form field file,
 * keeping its name and using contentType as its media type.
 */
package za.co.evberia.pay.common.networking

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun createMultipartBody(filePath: String, contentType: String): MultipartBody.Part {
    val file = File(filePath)
    val requestFile = RequestBody.create(MediaType.parse(contentType), file)
    return MultipartBody.Part.createFormData("file", file.name, requestFile)
}
