/*
 * Wraps one image id, which Gson reads from the JSON key tokenImageID.
 */
package za.co.evberia.pay.common.networking.messages.token

import com.google.gson.annotations.SerializedName

data class ResponseUploadTokenImage(
    @SerializedName("tokenImageID")
    val tokenImageId: String
)
