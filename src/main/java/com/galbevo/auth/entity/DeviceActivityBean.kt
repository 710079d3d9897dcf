/*
 * Value holder mixing read-only properties with mutable ones that can be reassigned after
 * construction.
 */
package com.galbevo.auth.entity

/**
 * Since isSelect is a var included in equals, toggling it changes equality and hashCode.
 */
data class DeviceActivityBean(
    val totalStage: Long,
    val totalReward: Long,
    val planType: Long,
    val have: Boolean,
    val planName: String,
    val planId: Long,
    val startTime: Long,
    val endTime: Long,
    val isDepositTrans: Boolean,
    var cycleType: Long,
    var reachAmount: Long,
    var orgReward: Long,
    var mchtReward: Long,
    var validDays: Long,
    var isSelect: Boolean,
)
