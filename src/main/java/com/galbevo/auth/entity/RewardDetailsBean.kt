/*
 * Combines three Int codes with lists of StageBVosBean and RewardDepositDto, none defaulted.
 */
package com.galbevo.auth.entity

data class RewardDetailsBean(
    var deviceType: Int,
    var status: Int,
    var activityStatus: Int,
    var stageBVos: MutableList<StageBVosBean>,
    var rewardDepositDto: MutableList<RewardDepositDto>

)
