package com.galbevo.merchantlogin.entity

import java.io.Serializable

/**
 * A provider in the team, as agent/page lists it; MyFragment fills one from the agent detail.
 */
data class AgentListBean(
    var name: String = "",
    var id: String = "",
    var parAgentId: String = ""
) : Serializable
