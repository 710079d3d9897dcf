/*
 * Holds the trade amount for one month, which may be null.
 */
package com.galbevo.xfhb.entity

data class MonthDeal(val tradeAmount: Long,
                     val month: String?)
