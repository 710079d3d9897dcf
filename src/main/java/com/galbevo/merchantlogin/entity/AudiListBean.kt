package com.galbevo.merchantlogin.entity

/**
 * An application to join the provider's team: the applicant's name and phone, when it applied
 * (yyyyMMddHHmmss) and its record number.
 */
data class AudiListBean(
    val merId: String,
    val merName: String,
    val phone: String,
    val applyTime: String
)
