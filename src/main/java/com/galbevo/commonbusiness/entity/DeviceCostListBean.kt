/*
 * Pairs a deviceType enum with its posInfoCostList of CostVoListBean entries.
 */
package com.galbevo.commonbusiness.entity

import com.galbevo.commonbase.entity.CommonEnum

data class DeviceCostListBean(
    val deviceType: CommonEnum,
    val posInfoCostList: List<CostVoListBean>
)
