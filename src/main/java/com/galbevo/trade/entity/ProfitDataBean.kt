/*
 * Immutable account summary: several Long balances, the bank name and number, and a list of
 * AccountVosBean settlement entries.
 */
package com.galbevo.trade.entity

data class ProfitDataBean(
    val cashWithdrawal: Long,
    val sumIncome: Long,
    val balanceAccount: Long,
    val invoiceBalance: Long,
    val freezeAmount: Long,
    val bankName: String,
    val bankNo: String,
    val noInvoiceMoney: Long,
    val accountSettleVos: List<AccountVosBean>
)
