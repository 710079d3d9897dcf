package com.galbevo.merchantlogin.entity

/**
 * Activation-code totals of the team, the codes the signed-in provider may still issue, and one row per
 * provider below it.
 */
data class NetMerchantActCodeBean(
    val totalActCode: Long,
    val totalActNum: Long,
    val totalNotActNum: Long,
    val agentLaveNum: Long,
    val agentActCodeVo: MutableList<MerchantActCodeBean>
)
