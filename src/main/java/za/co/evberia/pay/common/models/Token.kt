package za.co.evberia.pay.common.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/** A card, band or tag linked to the wallet; dailyLimit in cents. */
@Parcelize
data class Token(
    val tokenId: String,
    val tokenImageId: String?,
    val tokenImageUrl: String?,
    val tokenNumber: Long,
    val createdAt: String,
    val name: String,
    val dailyLimit: Long,
    val notes: String,
    val enabled: Boolean
) : Parcelable
