package com.galbevo.merchantlogin.entity

/**
 * One profit entry: when it was booked and its amount in fen.
 */
data class ProfitListBean(val createTime: String, val amount: Long)
