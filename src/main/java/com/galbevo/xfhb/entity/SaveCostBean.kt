/*
 * Pairs a RateConfigBean with a ConfigBean; both are mutable and non-null.
 */
package com.galbevo.xfhb.entity

data class SaveCostBean(var orgStageConfigBz: RateConfigBean,
                        var sConfig: ConfigBean)
