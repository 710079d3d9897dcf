/*
 * Holds a non-null Int cost and Long rate, while deviceType, payChannel, bzRateMx and s0RateMx may
 * each be null.
 */
package com.galbevo.commonbusiness.entity

import com.galbevo.commonbase.entity.CommonEnum

data class CostVoListBean(
    val cost: Int,
    val rate: Long,
    val deviceType: CommonEnum?,
    val payChannel: CommonEnum?,
    val bzRateMx: RateMxBean?,
    val s0RateMx: RateMxBean?
)
