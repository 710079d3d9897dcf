/*
 * Mutable holder tying a rule id and name to a list of ProfitMode values.
 */
package com.galbevo.auth.entity

data class FlowFeeBean(
    var flowRuleId: Long,
    var profitModes: List<ProfitMode>,
    var flowRuleName: String
)
