/*
 * Fully mutable flow rule with an ID, a name and its ProfitMode list.
 */
package com.galbevo.machine.entity

data class FlowFeeBean(
        var flowRuleId: Long,
        var profitModes: List<ProfitMode>,
        var flowRuleName: String
)
