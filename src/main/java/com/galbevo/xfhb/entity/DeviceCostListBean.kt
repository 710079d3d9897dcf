/*
 * Pairs a required CommonEnum device type with one required CostVoListBean; neither may be null.
 */
package com.galbevo.xfhb.entity

import com.galbevo.commonbase.entity.CommonEnum

data class DeviceCostListBean(
    val deviceType:CommonEnum,
    val posInfoCostList:CostVoListBean
)
