package com.galbevo.auth.entity

/**
 * A bank card recognised from a photo or looked up by its number: the bank and the card number.
 */
data class BankCardResult(
    var bankName: String = "",
    var bankId: String = "",
    var bankcardNo: String = ""

)
