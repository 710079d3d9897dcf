/*
 * Five payment-method rates, each a Long, held in one immutable record.
 */
package com.galbevo.commonbusiness.entity

data class Rate(
    val quick: Long,
    val unionPayQrCode: Long,
    val alipay: Long,
    val weChat: Long,
    val unionPayBigQrCode: Long
)
