package com.galbevo.merchantlogin.entity

/**
 * One merchant with its area and its trade amount per month, oldest month first.
 */
data class MerchantInfoTradeBean(
    val id: String?,
    val createTime: String,
    val merName: String,
    val site: String,
    val operation: MutableList<Operation>
)
