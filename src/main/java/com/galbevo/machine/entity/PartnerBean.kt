/*
 * Immutable name and id pair; data class equality compares both strings.
 */
package com.galbevo.machine.entity

data class PartnerBean(
        val name: String,
        val id: String
)
