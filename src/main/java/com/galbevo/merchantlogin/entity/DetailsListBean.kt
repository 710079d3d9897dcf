package com.galbevo.merchantlogin.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * Trade amount and count of one trade type.
 */
data class DetailsListBean(
    val tradeType: CommonEnum,
    val amtSum: Long,
    val numSum: Int
)
