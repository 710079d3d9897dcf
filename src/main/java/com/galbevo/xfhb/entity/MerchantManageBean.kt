/*
 * Immutable record of one merchant's monthly sums, counts and status fields, compared by value
 * because it is a Kotlin data class.
 */
package com.galbevo.xfhb.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * acStatus is the only non-nullable field, so it always holds a Boolean; monthly sums are Long and
 * counts are Int.
 */
data class MerchantManageBean(val monthTotalAmount: Long?,
                              val monthOrderAmount: Long?,
                              val merchantId: String?,
                              val name: String?,
                              val orgId: String?,
                              val deviceType: CommonEnum?,
                              val acStatus: Boolean,
                              val createTime: String?,
                              val monthTotalOrder: Int?,
                              val monthOrderCount: Int?)
