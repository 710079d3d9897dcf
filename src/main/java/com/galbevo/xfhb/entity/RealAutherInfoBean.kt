/*
 * Carries a read-only Int res plus required non-null title and content strings.
 */
package com.galbevo.xfhb.entity

data class RealAutherInfoBean(
    val res: Int,
    val title: String,
    val content: String
)
