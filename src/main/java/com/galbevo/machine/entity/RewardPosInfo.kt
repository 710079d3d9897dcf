package com.galbevo.machine.entity

/**
 * A terminal of the merchant's reward activity; isAchieve once it has met the activity's goal.
 */
data class RewardPosInfo(
        val posId: String,
        val deviceType: DeviceTypeBean,
        val sn: String,
        val isAchieve: Boolean
)
