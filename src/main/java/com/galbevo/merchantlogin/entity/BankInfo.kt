package com.galbevo.merchantlogin.entity

/**
 * The provider's settlement card: holder, bank and card number.
 */
data class BankInfo(
    val name: String,
    val bankName: String,
    val cardNo: String,
    val isCompanySettle: Boolean
)
