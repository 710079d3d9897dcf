/*
 * Pairs an optional, reassignable VoBean with a non-null mutable list of ColumnarDataList entries
 * that can be changed in place.
 */
package com.galbevo.xfhb.entity

data class DirectIncomeBean(
    var vo:VoBean?,
    val columnarDataList: MutableList<ColumnarDataList>
)
