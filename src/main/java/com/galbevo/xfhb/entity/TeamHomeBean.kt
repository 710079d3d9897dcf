/*
 * Holds team summary counts, each defaulting to zero when omitted at construction.
 */
package com.galbevo.xfhb.entity

data class TeamHomeBean(
    val deviceNum: Int = 0,
    val bindNum: Int = 0,
    val merAcNum: Int = 0,
    val merNum: Int = 0,
    val partnerNum: Int = 0
)
