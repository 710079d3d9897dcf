/*
 * Pairs a nullable CommonEnum pay channel with a non-null Long profit.
 */
package com.galbevo.xfhb.entity

import com.galbevo.commonbase.entity.CommonEnum

data class ColumnarDataList(
        var payChannel: CommonEnum?,
        var profit: Long
)
