package za.co.evberia.pay.common.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/** The form an instant EFT top-up posts to the payment page; amount in cents. */
@Parcelize
data class InstantEftTransaction(
    val amount: Long,
    val cancelUrl: String,
    val successUrl: String,
    val errorUrl: String,
    val notifyUrl: String,
    val optional1: String,
    val countryCode: String,
    val currencyCode: String,
    val siteCode: String,
    val transactionReference: String,
    val bankReference: String,
    val hashCheck: String,
    val isTest: Boolean
) : Parcelable
