/*
 * Groups five mutable Long values that default to zero, allowing no-argument construction.
 */
package com.galbevo.xfhb.entity

data class RateConfigBean(
    var cardCredit: Long = 0,
    var unionPayQrCode: Long = 0,
    var flashCredit: Long = 0,
    var alipay: Long = 0,
    var wechat: Long = 0
)
