/*
 * Card data holder where only cardNum must be non-null; every other field may be null.
 */
package com.galbevo.commonbusiness.entity

data class CardVoBean(
        val isCompanySettle: Boolean?,
        val name: String?,
        val cardNum: String,
        val bankName: String?,
        val zBankName: String?,
        val provCode: String?,
        val cityCode: String?
)
