/*
 * Holds one trade record as an immutable value; channel, entry mode and both statuses are
 * CommonEnum values.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * The generated equals and hashCode use all fourteen fields.
 */
data class TradeInfo(
    val amount: Long,
    val cardNum: String,
    val channel: CommonEnum,
    val createTime: Long,
    val entryMode: CommonEnum,
    val id: String,
    val orderNo: String,
    val isDeduct: Boolean,
    val isSuccess: Int,
    val settleType: Int,
    val transStatus: CommonEnum,
    val transMode: CommonEnum,
    val transTime: Long,
    val isSVipTrans:Boolean
)
