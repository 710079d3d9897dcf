package com.galbevo.merchantlogin.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * A newly registered merchant; merStatus id 300 is certified. createTime is yyyyMMddHHmmss.
 */
data class CertifiedBean(
    val phone: String,
    val createTime: String,
    val merStatus: CommonEnum
)
