/*
 * Immutable value holder pairing a form string with an integer status.
 */
package com.galbevo.auth.entity

data class BindSettleCardResult(
    val backForm: String,
    val bindStatus: Int
)
