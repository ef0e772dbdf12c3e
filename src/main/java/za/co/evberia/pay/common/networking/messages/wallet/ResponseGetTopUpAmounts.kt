/*
 * Maps a JSON object keyed "0" through "5" onto six fixed TopUpAmount fields through Gson's
 * SerializedName annotations.
 */
package za.co.evberia.pay.common.networking.messages.wallet

import com.google.gson.annotations.SerializedName

import za.co.evberia.pay.common.models.TopUpAmount

data class ResponseGetTopUpAmounts(
        @SerializedName("0")
        val first: TopUpAmount,
        @SerializedName("1")
        val second: TopUpAmount,
        @SerializedName("2")
        val third: TopUpAmount,
        @SerializedName("3")
        val fourth: TopUpAmount,
        @SerializedName("4")
        val fifth: TopUpAmount,
        @SerializedName("5")
        val sixth: TopUpAmount
)
