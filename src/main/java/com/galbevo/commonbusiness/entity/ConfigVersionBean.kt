/*
 * Immutable holder of resName, resType and resVersion, all required non-null strings.
 */
package com.galbevo.commonbusiness.entity

data class ConfigVersionBean(
    val resName: String,
    val resType: String,
    val resVersion: String
)
