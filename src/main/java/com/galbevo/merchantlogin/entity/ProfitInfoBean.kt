package com.galbevo.merchantlogin.entity

/**
 * The provider's wallet: all income, what was withdrawn (or is on its way) and what may be withdrawn, in fen.
 */
data class ProfitInfoBean(
    val profitAmount: Long,
    val withdrawAmount: Long,
    val balanceAmount: Long
)
