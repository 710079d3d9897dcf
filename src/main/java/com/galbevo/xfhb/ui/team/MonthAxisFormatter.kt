/*
 * Turns a bar chart x value back into a month label. The value is truncated to an index into the
 * given MonthDeal list, characters 4 and 5 of that entry's month string are parsed as an integer,
 * and 月 is appended, so 03 in those positions yields 3月 with the leading zero dropped.
 */
package com.galbevo.xfhb.ui.team

import com.galbevo.xfhb.entity.MonthDeal

import com.github.mikephil.charting.formatter.ValueFormatter

class MonthAxisFormatter(private val list: List<MonthDeal>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${list[value.toInt()].month?.substring(4, 6)?.toInt().toString()}月"
    }

}
