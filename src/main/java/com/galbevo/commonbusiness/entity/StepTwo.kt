/*
 * Pairs an agent ID with its cost-rate configuration as one immutable value.
 */
package com.galbevo.commonbusiness.entity

data class StepTwo(val agentId: String,
                   val costRateConfig: RateConfig)
