package com.galbevo.fastpay.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A card bound for quick pay: its bank, the bank's code, the card number, the phone the bank sends
 * codes to and the id of the binding.
 */
@Parcelize
data class SettleCardBean(
    val bank: String?,
    val bankId: String?,
    val cardNo: String,
    val phone: String,
    val bindCardId: String
) : Parcelable
