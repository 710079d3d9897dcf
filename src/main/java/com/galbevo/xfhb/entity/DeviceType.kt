/*
 * Holds a mutable name, ordinal, id and KqType, all nullable and without defaults.
 */
package com.galbevo.xfhb.entity

data class DeviceType(
    var name: String?,
    var ordinal: Int?,
    var id: Int?,
    var kqType: KqType?
)
