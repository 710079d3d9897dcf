package com.galbevo.xfhb.entity

/**
 * Only profitAmount and commissionAmount default to 0; other fields need values, and tradeAmount
 * and depositAmount may be null.
 */
data class RateChartBean(
    val transAmountRate: String?,  //交易额环比
    val profitAmount: Long = 0,   //收益额-分
    val tradeAmount: Long?,  //交易额-分
    val commissionAmount: Long = 0,  //下属分润数
    val depositAmount: Int?,  //储蓄额
    val profitAmtRate: String?,  //收益额环比
    val depositDealRate: String?,  //储蓄额环比
    val commissionAmtRate: String?,   //分润环比
    val commissionAmtTrends: String?,   //分润环比 增/减/平
    val transAmountTrends: String?,   //交易额环比 增/减/平
    val profitAmtTrends: String?,   //收益额环比 增/减/平
    val depositDealTrends: String?   //储蓄额环比 增/减/平
)
