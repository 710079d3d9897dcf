package com.galbevo.xfhb.entity

/**
 * One home icon: its name, image address and the badge text (none when empty).
 */
data class IconInfoBean(
    var iconName: String?,
    var iconLocation: String?,
    var noticeFlagMsg: String?
)
