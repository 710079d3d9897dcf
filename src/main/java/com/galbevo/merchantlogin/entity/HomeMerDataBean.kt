package com.galbevo.merchantlogin.entity

/**
 * The provider home figures of today and of this month.
 */
data class HomeMerDataBean(val dayVo: HomeVo, val monthVo: HomeVo) {

    /**
     * ringRatio is the change against the period before, in percent.
     */
    data class HomeVo(
        val tradeAmt: Long,
        val ringRatio: Double,
        val tradeProfitAmt: Long,
        val merRegNum: Long
    )
}
