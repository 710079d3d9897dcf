package com.galbevo.xfhb.entity

/**
 * The home report: the period-over-period rates and one record per day or month.
 */
data class HomeDataChart(
    var rate: RateChartBean?,
    var vos: MutableList<VosChart>
)
