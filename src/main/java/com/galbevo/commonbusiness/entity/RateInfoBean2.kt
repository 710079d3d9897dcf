/*
 * Same shape as RateInfoBean, but deviceType is an Int defaulting to 0, so every constructor
 * argument is optional.
 */
package com.galbevo.commonbusiness.entity

data class RateInfoBean2(var id: String = "0",
                        var orgStageConfigBz: StandardRateBean? = null,
                        var sConfig: T0RateBean? = null,
                        var deviceType: Int = 0)
