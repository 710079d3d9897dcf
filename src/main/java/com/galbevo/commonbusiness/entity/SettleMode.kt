package com.galbevo.commonbusiness.entity

/**
 * des：结算方式
 */
data class SettleMode(val name: String, val id: Long, val ordinal: Long)
