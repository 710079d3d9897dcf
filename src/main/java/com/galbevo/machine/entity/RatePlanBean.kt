package com.galbevo.machine.entity

/**
 * @Description 费率设置
 */
data class RatePlanBean(var type: Int, var rateVo: MutableList<RateItemBean> )
