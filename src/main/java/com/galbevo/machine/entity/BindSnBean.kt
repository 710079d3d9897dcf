/*
 * Wraps one nullable tips string, so readers must handle null.
 */
package com.galbevo.machine.entity

data class BindSnBean(
        val tips: String?
)
