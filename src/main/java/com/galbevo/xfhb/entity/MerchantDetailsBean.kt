/*
 * Immutable data holder for one merchant's detail record, which nests that merchant's per-month
 * trade totals as MonthDeal entries.
 */
package com.galbevo.xfhb.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * Every scalar field is nullable, so readers must handle absent values; monthDeal alone is
 * non-null with no default, so a list, possibly empty, must always be supplied.
 */
data class MerchantDetailsBean(val id: String?,
                               val orgId: String?,
                               val merName: String?,
                               val passTime: String?,
                               val bindTime: String?,
                               val acTime: String?,
                               val sAmount: Long?,
                               val countMoney: Long?,
                               val rate: Long?,
                               val deviceType: CommonEnum?,
                               val phone: String?,
                               val sn: String?,
                               val monthDeal: List<MonthDeal>)
