/*
 * Carries the details of a new-card top-up between Android components through a Parcel. The
 * Creator reads fields back in the exact order writeToParcel writes them.
 */
package za.co.evberia.pay.feature.topup.models

import android.os.Parcel
import android.os.Parcelable

data class NewCardTopUp(
    val amountCode: Int,
    val amount: Long,
    val fullAmount: String,
    val fee: String,
    val walletId: String,
    val isLive: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amountCode)
        parcel.writeLong(amount)
        parcel.writeString(fullAmount)
        parcel.writeString(fee)
        parcel.writeString(walletId)
        // The boolean is stored as an int; reading treats any nonzero value as true.
        parcel.writeInt(if (isLive)1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<NewCardTopUp> {
        override fun createFromParcel(parcel: Parcel): NewCardTopUp = NewCardTopUp(
            parcel.readInt(), parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<NewCardTopUp?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewCardTopUp> = Creator()
    }
}
