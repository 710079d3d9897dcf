/*
 * Pairs an optional VoBean with a non-null, read-only list of ColumnarDataList entries.
 */
package com.galbevo.xfhb.entity

data class SelfIncomeBean (var vo: VoBean?,
                           val columnarDataList: List<ColumnarDataList>)
