/*
 * Holds five mutable Long fields, each defaulting to zero when omitted.
 */
package com.galbevo.commonbusiness.entity

data class T0RateBean(
        var sUnionPayQrCode: Long = 0,
        var sCard: Long = 0,
        var sFlash: Long = 0,
        var sAlipay: Long = 0,
        var sWeChat: Long = 0
)
