/*
 * Mutable cash fee and limit values; defaults allow no-argument construction.
 */
package com.galbevo.trade.entity

data class CashRuleBean(
    var cashFee: Long = 0L,
    var cashFreezeAmt: Long = 0L,
    var cashRatioLimit: String = "",
    var minSettleAmount: Long = 0L,
    var taxPointRate: String = ""
)
