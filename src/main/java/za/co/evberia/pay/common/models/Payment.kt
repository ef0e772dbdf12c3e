/*
 * Holds one payment record, read from JSON by Gson, where the four ID fields use the keys given in
 * their SerializedName annotations, and passed between Android components as a Parcelable. The raw
 * integer status is kept as it came and is turned into the PaymentStatus enum each time it is
 * read. The Parcel constructor and writeToParcel must handle the fields in the same order and with
 * the same types. The optional configuration is preceded in the parcel by an int flag so the
 * reader knows whether one follows.
 */
package za.co.evberia.pay.common.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("paymentID") val paymentId: String,
    @SerializedName("walletID") val walletId: String?,
    @SerializedName("clientID") val clientId: String,
    @SerializedName("merchantID") val merchantId: String,
    val amount: Long,
    val createdAt: String,
    val authorizedAt: String?,
    val expiredAt: String?,
    val expires: String,
    val canceledAt: String?,
    val reversedAt: String?,
    val paidAt: String?,
    val merchantName: String,
    val merchantAccountReference: String?,
    val status: Int,
    val reference: String,
    val cardPaymentFee: Long = 0,
    val configuration: Configuration? = null
) : Parcelable {

    /**
     * Computed on every access rather than stored, so it always matches status and is not part of
     * the data class equality or copy.
     */
    val paymentStatus: PaymentStatus
        get() = PaymentStatus.fromValue(status)

    enum class PaymentStatus {
        Pending, Authorized, Successful, Unsuccessful, Reversed;

        companion object {
            /**
             * Only codes 0, 1, 2 and 5 have their own case; any other value, such as 3, 4 or -1,
             * falls to Unsuccessful.
             */
            fun fromValue(value: Int): PaymentStatus {
                return when (value) {
                    0 -> PaymentStatus.Pending
                    1 -> PaymentStatus.Authorized
                    2 -> PaymentStatus.Successful
                    5 -> PaymentStatus.Reversed
                    else -> PaymentStatus.Unsuccessful
                }
            }
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Each !! throws if a non-null
     * field comes back null, so moving a field means changing both methods together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        if (parcel.readInt() != 0) Configuration.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentId)
        parcel.writeString(walletId)
        parcel.writeString(clientId)
        parcel.writeString(merchantId)
        parcel.writeLong(amount)
        parcel.writeString(createdAt)
        parcel.writeString(authorizedAt)
        parcel.writeString(expiredAt)
        parcel.writeString(expires)
        parcel.writeString(canceledAt)
        parcel.writeString(reversedAt)
        parcel.writeString(paidAt)
        parcel.writeString(merchantName)
        parcel.writeString(merchantAccountReference)
        parcel.writeInt(status)
        parcel.writeString(reference)
        parcel.writeLong(cardPaymentFee)
        // Writes a 1 or 0 flag first because the reader checks it before calling
        // Configuration.createFromParcel. Without it the reader could not tell an absent
        // configuration from the next bytes.
        if (configuration != null) {
            parcel.writeInt(1)
            configuration?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild a Payment from a parcel, and newArray gives typed
     * arrays of nulls.
     */
    companion object CREATOR : Parcelable.Creator<Payment> {
        override fun createFromParcel(parcel: Parcel): Payment {
            return Payment(parcel)
        }

        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }
}
