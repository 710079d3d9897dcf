/*
 * Read-only account figures: Long balances, a type code, a settlement flag and bank details.
 */
package com.galbevo.trade.entity

data class AccountVosBean(
    val balanceAccount: Long,
    val accountType: Int,
    val invoiceBalance: Long,
    val noInvoiceMoney: Long,
    val isCompanySettle: Boolean,
    val bankNo: String,
    val bankName: String)
