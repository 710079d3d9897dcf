/*
 * Formats a chart value as its plain float text followed by 元, so 12.5 becomes 12.5元.
 */
package com.galbevo.xfhb.ui.team

import com.github.mikephil.charting.formatter.ValueFormatter

class YuanValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return "${value}元"
    }

}
