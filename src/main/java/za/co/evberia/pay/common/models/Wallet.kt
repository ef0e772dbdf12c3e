/*
 * Wallet data that Gson fills from JSON, mapping the walletID and cardID keys to Kotlin names;
 * Android can pass it around as a Parcelable, and its card fields are nullable.
 */
package za.co.evberia.pay.common.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Wallet(
    @SerializedName("walletID")
    val walletId: String,
    @SerializedName("cardID")
    val cardId: String?,
    val last4CardDigits: String?,
    val availableBalance: Long,
    val actualBalance: Long,
    val accountReference: String
) : Parcelable
