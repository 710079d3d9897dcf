/*
 * Pairs an Int cost and a nullable CommonEnum device type with two optional RateMxBean values;
 * there are no defaults.
 */
package com.galbevo.xfhb.entity

import com.galbevo.commonbase.entity.CommonEnum

data class CostVoListBean(
    val cost:Int,
    val deviceType:CommonEnum?,
    val bzRateMx: RateMxBean?,
    val s0RateMx: RateMxBean?,


    )
