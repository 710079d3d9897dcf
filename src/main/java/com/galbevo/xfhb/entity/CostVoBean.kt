/*
 * Pairs an Int device type, defaulting to 0, with two optional RateMxBean values.
 */
package com.galbevo.xfhb.entity

data class CostVoBean(
   val deviceType: Int = 0,
   val bzRateMx: RateMxBean?,
   val s0RateMx: RateMxBean?
)
