package za.co.evberia.pay.common.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/** A wallet-to-wallet transfer; isDebit is true for the sender. Amount in cents. */
@Parcelize
data class Transfer(
    val transferId: String,
    val amount: Long,
    val label: String,
    val accountReference: String,
    val dateTime: String,
    val isDebit: Boolean
) : Parcelable
