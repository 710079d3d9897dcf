/*
 * Immutable account flags, org nature code and settlement entries, carried as StepResult's
 * stepV2Three field.
 */
package com.galbevo.auth.entity

data class StepV2Three(
    val isProfitAccount: Boolean,
    val isSettleAccount: Boolean,
    val lowerOrgId: String,
    val orgNature: Int,
    val settleInfos: List<SettleInfoBeanV2>
)
