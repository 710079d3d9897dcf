/*
 * Mutable rate values per payment channel, each a Long defaulting to 0, so a no-argument instance
 * carries all-zero rates.
 */
package com.galbevo.commonbusiness.entity

/**
 * Only debit cards split a capped value (cardDebitTop) from the uncapped rate (cardDebit).
 */
data class StandardRateBean(
        var cardDebitTop: Long = 0L,    //借记卡封顶
        var unionPayQrCode: Long = 0L,  //云闪付
        var alipay: Long = 0L,          //支付宝
        var wechat: Long = 0L,          //微信
        var flashDebit: Long = 0L,      //闪付借记卡
        var flashCredit: Long = 0L,      //闪付贷记卡
        var cardCredit: Long = 0L,      //贷记卡
        var cardDebit: Long = 0L        //借记卡不封顶
)
