/*
 * Holds five Long settings, each defaulting to 0, so a no-argument instance is valid.
 */
package com.galbevo.xfhb.entity

data class ConfigBean(
    var sUnionPayQrCode: Long = 0,
    var sCard: Long = 0,//S0刷卡提现
    var sFlash: Long = 0,//S0闪付
    var sAlipay: Long = 0,//S0支付宝
    var sWeChat: Long = 0,//S0微信
)
