/*
 * Holds one page of TradeInfo records, plus totals, page index and size.
 */
package com.galbevo.trade.entity

data class AccountDataBean(
    val data: MutableList<TradeInfo> = ArrayList(),
    val dataTotal: Int,
    val pageTotal: Int,
    val pageIndex: Int,
    val pageSize: Int
)
