/*
 * Immutable holder of four required non-null strings: orgId, name, createTime and phone.
 */
package com.galbevo.commonbusiness.entity

data class BasicInfoVo(
        val orgId: String,
        val name: String,
        val createTime: String,
        val phone: String
)
