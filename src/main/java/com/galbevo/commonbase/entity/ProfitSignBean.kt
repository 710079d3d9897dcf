package com.galbevo.commonbase.entity

/**
 * Whether the account has signed the withdrawal agreement, and where to sign it when not.
 */
data class ProfitSignBean(
    val isSign: Boolean,
    val signUrl: String?
)
