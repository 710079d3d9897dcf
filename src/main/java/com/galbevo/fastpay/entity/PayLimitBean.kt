package com.galbevo.fastpay.entity

/**
 * One bank's quick-pay limits in fen: per payment and per day.
 */
data class PayLimitBean(
    val bankName: String?,
    val singlePayTransLimit: Long,
    val singleDayTransLimit: Long
)
