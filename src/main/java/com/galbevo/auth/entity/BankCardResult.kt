package com.galbevo.auth.entity

/**
 * A bank card recognised from a photo or looked up by its number: the bank and the card number.
 */
data class BankCardResult(
    var bankName: String? = null,
    var bankId: String? = null,
    var bankcardNo: String? = null
)
