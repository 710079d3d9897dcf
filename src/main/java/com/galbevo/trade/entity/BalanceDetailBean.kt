/*
 * One balance entry with a date, a CommonEnum title, a Long amount, a type and an sn that may be
 * null.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

data class BalanceDetailBean(
    val createDate: String,
    val title: CommonEnum,
    val tradeAmount: Long,
    val type: Int,
    val sn: String?)
