package com.galbevo.merchantlogin.entity

/**
 * Activation codes held by one provider: all it was given, those activated and those left.
 */
data class MerchantActCodeBean(
    val id: String,
    val agentName: String,
    val totalNum: Long,
    val actNum: Long,
    val laveNum: Long
)
