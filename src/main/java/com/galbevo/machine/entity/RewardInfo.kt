package com.galbevo.machine.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * activeTime is a Long but firstActiveTime is a String, so the two are not interchangeable. Unlike
 * PosInfo, this class is not Serializable.
 */
data class RewardInfo(
        //activeTime	Long	激活时间	是	long
        val activeTime: Long ,
        //dealAmount	Long	分期交易额	是	long
        val dealAmount: Long ,
        //deviceType	CommonEnum	机具类型	是	CommonEnum
        val deviceType: CommonEnum ,
        //merchantNo	String	商户编号	是	string
        val merchantNo: String ,
        //rewardRemark	String	收益描述	是	string
        val rewardRemark: String ,
        //service	Long	服务费	是	long
        val service: Long ,
        //sn	String	机具sn	是	string
        val sn: String ,
        //firstActiveTime	String	首次激活时间	是	string
        val firstActiveTime: String ,
        //totalReward	long	累计收益	是	long
        val totalReward: Long ,
        //isActive	boolean 是否激活 是	boolean
        val isActive: Boolean
)
