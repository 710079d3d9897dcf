/*
 * Holds one immutable resource entry (key, name, value, category and sort fields), and is
 * Serializable so it can be passed whole.
 */
package com.galbevo.commonbusiness.entity

import java.io.Serializable

data class StaticCommonBean(
        val extendColumn: String,
        val remark: String,
        val resCategory: String,
        val resKey: String,
        val resName: String,
        val resProperty: Int,
        val resSortNum: String,
        val resType: Int,
        val resValue: String,
        val ext1: Int
) : Serializable
