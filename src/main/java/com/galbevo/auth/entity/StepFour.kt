/*
 * Pairs an org id, defaulting to "0", with a list of activity parameters.
 */
package com.galbevo.auth.entity

data class StepFour(
		val orgId: String = "0",
		val activityParams: List<ActivityInfoBean>
)
