/*
 * Immutable list of rates plus an org id, carried as StepResult's stepTwo field.
 */
package com.galbevo.auth.entity

import com.galbevo.commonbusiness.entity.RateInfoBean

data class StepTwo(
    val rateDto: List<RateInfoBean>,
    val orgId: String
)
