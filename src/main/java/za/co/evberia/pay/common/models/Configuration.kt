package za.co.evberia.pay.common.models

import android.os.Parcel
import android.os.Parcelable

/** Per-payment settings the server sends with a payment: card top-up fee and the A/B flow. */
data class Configuration(
    val topUpFee: Double,
    val useDirectFlow: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(topUpFee)
        parcel.writeByte(if (useDirectFlow) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Configuration> {
        override fun createFromParcel(parcel: Parcel) =
            Configuration(parcel.readDouble(), parcel.readByte() != 0.toByte())

        override fun newArray(size: Int) = arrayOfNulls<Configuration>(size)
    }
}
