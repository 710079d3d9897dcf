package com.galbevo.xfhb.entity

/**
 * One tag of a horizontal tag list: its title and whether it starts selected.
 */
data class ProfitTagBean(
    val title: String?,
    val select: Boolean = false
)
