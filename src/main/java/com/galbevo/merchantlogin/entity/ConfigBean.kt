package com.galbevo.merchantlogin.entity

/**
 * T0 costs sent as sConfig, in 1/1000000.
 */
data class ConfigBean(
    var sQuick: Long = 0,
    var sUnionPayQrCode: Long = 0,
    var sUnionPayBigQrCode: Long = 0,
    var sAlipay: Long = 0,
    var sWeChat: Long = 0
)
