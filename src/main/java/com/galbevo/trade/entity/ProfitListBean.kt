/*
 * Immutable record of one transaction entry with a Boolean income flag, amount and dates; product
 * and original transaction types use the shared CommonEnum.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

data class ProfitListBean(
    val id: String,
    val merchantId: String,
    val income: Boolean,
    val transDay: String,
    val transRecordNo: String,
    val productType: CommonEnum,
    val tradeAmount: Long,
    val remark: String,
    val createDate: String,
    val orgTransType: CommonEnum
)
