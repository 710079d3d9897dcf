/*
 * Holds one payChannel's transaction limits: per-payment maximum and minimum amounts and the
 * daily-limit window's start and end.
 */
package com.galbevo.fastpay.entity

data class TransLimitBean(
    var singlePayTransLimitAmount: Long,//单笔最大交易限额
    var singlePayTransLimitMinAmount: Long,//单笔最小交易限额
    var payChannel: Int,//限额标识
    var singleDayTransLimitStartTime: Int,//单日最大交易限额(配置起始时间段)
    var singleDayTransLimitEndTime: Int //单日最大交易限额(配置结束时间段)
)
