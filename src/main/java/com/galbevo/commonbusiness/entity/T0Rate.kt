/*
 * Holds five immutable Long rate values, one field per payment channel.
 */
package com.galbevo.commonbusiness.entity

data class T0Rate(
        val sQuick: Long,
        val sUnionPayQrCode: Long,
        val sUnionPayBigQrCode: Long,
        val sAlipay: Long,
        val sWeChat: Long
)
