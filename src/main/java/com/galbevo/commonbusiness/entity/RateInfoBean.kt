/*
 * Holds one rate record: an id defaulting to "0", optional standard and sConfig rates, and a
 * required DeviceItem.
 */
package com.galbevo.commonbusiness.entity

data class RateInfoBean(var id: String = "0",
                        var orgStageConfigBz: StandardRateBean? = null,
                        var sConfig: T0RateBean? = null,
                        var deviceType: DeviceItem)
