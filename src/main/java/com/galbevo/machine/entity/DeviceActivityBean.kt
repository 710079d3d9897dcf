/*
 * Describes one activity plan: stage count, total reward, plan name and ID, start and end times,
 * plus flags.
 */
package com.galbevo.machine.entity

/**
 * Fields from cycleType onward are var, so the reward settings and isSelect can change after
 * construction, unlike the vals above.
 */
data class DeviceActivityBean(
        /**
         * 台阶总数
         */
        val totalStage: Long,
        /**
         * 台阶总奖励金额
         */
        val totalReward: Long,
        val planType: Long,
        val have: Boolean,
        /**
         * 刷活动名称
         */
        val planName: String,
        /**
         * 刷活动Id
         */
        val planId: Long,
        /**
         * 开始时间
         */
        val startTime: Long,
        /**
         * 结束时间
         */
        val endTime: Long,
        val isDepositTrans: Boolean,
        var cycleType: Long,
        var reachAmount: Long,
        var orgReward: Long,
        var mchtReward: Long,
        var validDays: Long,
        var isSelect: Boolean
)
