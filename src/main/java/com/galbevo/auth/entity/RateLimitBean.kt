package com.galbevo.auth.entity

import com.galbevo.commonbase.entity.CommonEnum
import com.galbevo.commonbusiness.entity.StandardRateBean

/**
 * The rate range a partner may give for one device type: the lowest rates (bzRateMx) and the
 * highest card rate (cost) and pay rate (payCost), in 1/10000 percent.
 */
data class RateLimitBean(
    var deviceType: CommonEnum? = null,
    var bzRateMx: StandardRateBean? = null,
    var cost: Long = 0,
    var payCost: Long = 0
)
