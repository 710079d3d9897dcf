/*
 * Groups basic, cost and per-device cost data into one immutable value.
 */
package com.galbevo.xfhb.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * costVo and posCostVo share CostVoBean; both lists are non-null.
 */
data class PartnerInfoBean(val basicVo: BasicVoBean?,
                           val costVo: CostVoBean?,
                           val posCostVo: CostVoBean?,
                           val deviceTypes: ArrayList<CommonEnum>,
                           val deviceCostList: List<DeviceCostListBean>)
