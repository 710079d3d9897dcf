/*
 * Holds one chart data point with trade, profit and deposit figures; profitAmt defaults to zero
 * when omitted.
 */
package com.galbevo.xfhb.entity

data class VosChart(
    val transAmount: Long,
    val tradeCount: Int?,
    val profitAmt: Long = 0,
    val profitInAmt: Long?, // 收益入账
    val profitOutAmt: Long?, // 收益出账
    val merReg: Long?,
    val day: String,
    val month: String,
    val depositDeal: Long? // 押金交易额
)
