/*
 * Pairs a headline with two Long values, all three required.
 */
package com.galbevo.auth.entity

data class ProfitMode(
    var headline: String,
    var period: Long,
    var profitAmt: Long
)
