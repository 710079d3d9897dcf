package com.galbevo.merchantlogin.entity

import java.io.Serializable

/**
 * One provider's figures for a day or month: trade amount and count, profit, registered merchants and how many
 * of them are certified; mon is the period (yyyyMM or yyyyMMdd).
 */
data class DirectBean(
    val agentName: String,
    val agentId: String,
    val amtSum: Long,
    val numSum: Int,
    val profit: Long,
    val reg: Int,
    val auth: Int,
    val notAuth: Int,
    val mon: String
) : Serializable
