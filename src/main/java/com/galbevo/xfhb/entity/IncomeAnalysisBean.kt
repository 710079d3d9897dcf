package com.galbevo.xfhb.entity

/**
 * Income analysis: own profit and the direct partners' profit, each with its per-channel columns.
 */
data class IncomeAnalysisBean(
    var selfIncomeAnalyzeChart: SelfIncomeBean?,
    var directIncomeAnalyzeChart: DirectIncomeBean?
)
