package com.galbevo.merchantlogin.entity

/**
 * A merchant of the team with its trade amount and trade count; createTime is yyyyMMddHHmmss.
 */
data class MerchantListBean(
    val merId: String,
    val merName: String,
    val createTime: String,
    val tradeAmtSum: Long,
    val regNumSum: Long
)
