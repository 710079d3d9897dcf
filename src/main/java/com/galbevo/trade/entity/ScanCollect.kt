/*
 * Read-only record that pairs a pay channel and product with Long limit amounts for a single day,
 * month and payment.
 */
package com.galbevo.trade.entity

data class ScanCollect(
        val payChannel: String,
        val payProduct: String,
        val singleDayTransLimitAmount: Long,
        val singleMonthTransLimitAmount: Long,
        val singlePayTransLimitAmount: Long
)
