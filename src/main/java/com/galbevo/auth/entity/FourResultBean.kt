/*
 * Immutable value holder pairing an orgId string with an integer activityStatus.
 */
package com.galbevo.auth.entity

data class FourResultBean(
    val orgId: String,
    val activityStatus: Int
)
