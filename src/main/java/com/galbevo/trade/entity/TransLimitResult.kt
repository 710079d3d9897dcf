/*
 * Holds mutable single-payment bounds and a daily limit time window, with the pay channel as an
 * Int.
 */
package com.galbevo.trade.entity

data class TransLimitResult(
    /*单笔最大*/
    var singlePayTransLimitAmount: Long,
    /*单笔最小*/
    var singlePayTransLimitMinAmount: Long,
    /*交易限制开始时间*/
    var singleDayTransLimitStartTime: Long,
    /*交易限制结束时间*/
    var singleDayTransLimitEndTime: Long,
    /*支付通道*/
    var payChannel: Int
)
