package com.galbevo.merchantlogin.entity

/**
 * Cost rates per channel, in 1/1000000 (0.45% is 4500).
 */
data class RateConfigBean(
    var quick: Long = 0,
    var unionPayQrCode: Long = 0,
    var unionPayBigQrCode: Long = 0,
    var alipay: Long = 0,
    var weChat: Long = 0
)
