/*
 * Mutable holder; every property is a var, so equality and hash change when reassigned.
 */
package com.galbevo.auth.entity

data class CashFreeBean(
    var cashFreeName: String,
    var cashFreeProfitAmount: Long,
    var cashFreeId: Long,
    var cashFreeConfigId: String
)
