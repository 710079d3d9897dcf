/*
 * Immutable holder of update details; every field must be supplied, since none has a default
 * value.
 */
package com.galbevo.commonbusiness.entity

data class UpdateInfo(
    val createDate: String,
    val downloadUrl: String,
    val inVerName: String,
    val isUpdate: Int,
    val outVerName: String,
    val title: String,
    val updateContent: String,
    val version: Int
)
