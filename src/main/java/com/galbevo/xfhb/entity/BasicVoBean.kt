/*
 * Immutable organisation details; every field is nullable with no default, so all five must be
 * supplied.
 */
package com.galbevo.xfhb.entity

data class BasicVoBean(
        val orgId: String?,
        val name: String?,
        val updateRateFlag: Boolean?,
        val createTime: String?,
        val phone: String?
)
