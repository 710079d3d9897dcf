/*
 * One device's serial number, its read-only bound state and a mutable selection flag.
 */
package com.galbevo.machine.entity

data class BindInfoBean(
        var isSelect: Boolean,
        val isBind: Boolean,
        val sn: String
)
