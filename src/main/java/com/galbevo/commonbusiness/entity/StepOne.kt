/*
 * Immutable first-step data: the agent's identity and parent agent, phone, settlement mode,
 * unaudited count and pass time.
 */
package com.galbevo.commonbusiness.entity

data class StepOne(
        val name: String,
        val agentId: String,
        val phone: String,
        val settleMode: SettleMode,
        val unauditedNum: Long,
        val passTime: String,
        val agentName: String,
        val parAgentId: String
)
