/*
 * Wraps an optional RateConfig, so callers must handle a missing configuration as null.
 */
package com.galbevo.xfhb.entity

data class SvipRateBean(
    var rateConfig: RateConfig?
)
