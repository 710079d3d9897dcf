/*
 * Holds twelve mutable figures in four groups of three: month, scan month, scan today and today.
 * Each group has a Double "Per" field and two Long fields, "Sum" and "Trans". Every field defaults
 * to zero, so the class can be built without arguments.
 */
package com.galbevo.trade.entity

data class QuotaAmountInfo(
        var monthTradePer: Double = 0.0,
        var monthTradeSum: Long = 0,
        var monthTrans: Long = 0,
        var scanMonthTradePer: Double = 0.0,
        var scanMonthTradeSum: Long = 0,
        var scanMonthTrans: Long = 0,
        var scanTodayTradePer: Double = 0.0,
        var scanTodayTradeSum: Long = 0,
        var scanTodayTrans: Long = 0,
        var todayTradePer: Double = 0.0,
        var todayTradeSum: Long = 0,
        var todayTrans: Long = 0
)
