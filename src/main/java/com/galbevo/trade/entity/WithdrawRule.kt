/*
 * Holds withdrawal limits, rates and fees together as one immutable value.
 */
package com.galbevo.trade.entity

/**
 * manageRate and isCashAmount are Double, while lowAmount, maxAmount and tradeFee are Long.
 */
data class WithdrawRule(val beforeArrivalTime: String,
                        val isCashAmount: Double,
                        val lowAmount: Long,
                        val manageRate: Double,
                        val maxAmount: Long,
                        val accountingDate: String,
                        val tradeFee: Long)
