/*
 * Immutably bundles a T0Rate in sConfig with a Rate in rateConfig.
 */
package com.galbevo.commonbusiness.entity

data class RateConfig(
    val sConfig: T0Rate,
    val rateConfig: Rate
)
