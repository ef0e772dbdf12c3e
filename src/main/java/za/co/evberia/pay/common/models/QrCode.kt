/*
 * Models the payloads a QR code can carry as a sealed class with four Parcelable variants, so a
 * when over QrCode can cover every case without an else branch. Each variant writes its own fields
 * and reads them back in the same order through its own CREATOR companion. The fields of the
 * sealed parent itself are never parcelled, so a receiver has to rebuild the concrete variant from
 * its own creator. Every string field is non-null, and the readers enforce this with !!.
 */
package za.co.evberia.pay.common.models

import android.os.Parcel
import android.os.Parcelable

sealed class QrCode: Parcelable {

    /**
     * Carries a single string. Reading a parcel in which that string is null throws at the !!.
     */
    class TokenHex(val tokenHex: String): QrCode() {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(tokenHex)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TokenHex> {
            override fun createFromParcel(parcel: Parcel): TokenHex {
                return TokenHex(parcel)
            }

            override fun newArray(size: Int): Array<TokenHex?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Refers to an existing payment only by its ID; any other payment details have to be looked up
     * elsewhere.
     */
    class CreatedPayment(val paymentId: String): QrCode() {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CreatedPayment> {
            override fun createFromParcel(parcel: Parcel): CreatedPayment {
                return CreatedPayment(parcel)
            }

            override fun newArray(size: Int): Array<CreatedPayment?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcelled as merchantId, reference, then amount as a long. Both the constructor and
     * writeToParcel depend on this order, so it must stay the same in each.
     */
    class PresetPayment(val merchantId: String, val reference: String, val amount: Long): QrCode() {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(merchantId)
            parcel.writeString(reference)
            parcel.writeLong(amount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PresetPayment> {
            override fun createFromParcel(parcel: Parcel): PresetPayment {
                return PresetPayment(parcel)
            }

            override fun newArray(size: Int): Array<PresetPayment?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Has the same merchantId and reference as PresetPayment but no amount, so its parcel holds
     * two strings and no long.
     */
    class CustomPayment(val merchantId: String, val reference: String): QrCode() {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(merchantId)
            parcel.writeString(reference)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CustomPayment> {
            override fun createFromParcel(parcel: Parcel): CustomPayment {
                return CustomPayment(parcel)
            }

            override fun newArray(size: Int): Array<CustomPayment?> {
                return arrayOfNulls(size)
            }
        }
    }

}
