/*
 * Three read-only Long totals with no defaults, so every value must be supplied.
 */
package com.galbevo.trade.entity

data class SumData(
    val invoiceBalance: Long,
    val upSum: Long,
    val cashWithdrawal: Long
)
