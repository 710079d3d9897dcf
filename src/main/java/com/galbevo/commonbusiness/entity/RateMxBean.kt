/*
 * Immutable rate values per payment channel; every field is a nullable Long with no default, so
 * callers must pass each one, null included.
 */
package com.galbevo.commonbusiness.entity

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
