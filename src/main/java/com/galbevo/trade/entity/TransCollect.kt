/*
 * Groups, for one transaction type, its pay channel and product with day, month and single-payment
 * limits, a settlement fee and several rates, all held as Long values.
 */
package com.galbevo.trade.entity

/**
 * Immutable, so any change needs copy().
 */
data class TransCollect (
        val transType:TransType,
        /*支付通道*/
        val payChannel: String,
        val payProduct: String,
        /*当日交易限额*/
        val singleDayTransLimitAmount: Long,
        /*单月交易限额*/
        val singleMonthTransLimitAmount: Long,
        /*单笔交易限额*/
        val singlePayTransLimitAmount: Long,
        /*结算价*/
        val settleFee: Long,
        /*云闪付费率*/
        val normalCloudRate: Long,
        val discountWxAliRate: Long,
        val rate:Long,
        val minLimitAmount: Long,
        val wxAliNowAmount: Long,
        val quickQrcodeNowAmount: Long
)
