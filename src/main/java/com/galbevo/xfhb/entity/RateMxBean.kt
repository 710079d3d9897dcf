/*
 * Holds thirteen read-only nullable Long values with no defaults, so every one must be passed at
 * construction, though null is accepted.
 */
package com.galbevo.xfhb.entity

data class RateMxBean(
        val rateType: Long?,
        val sWeChat: Long?,
        val weChat: Long?,
        val sAlipay: Long?,
        val alipay: Long?,
        val sUnionPayQrCode: Long?,
        val unionPayQrCode: Long?,
        val cardCredit: Long?,
        val cardDebit: Long?,
        val sCard: Long?,
        val flashCredit: Long?,
        val sFlash: Long?,
        val flashDebit: Long?
)
