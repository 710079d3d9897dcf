package com.galbevo.xfhb.entity

/**
 * The kind of a device type, as the back office names and numbers it.
 */
data class KqType(
    var name: String?,
    var id: Int?
)
