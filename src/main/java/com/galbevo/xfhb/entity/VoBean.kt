/*
 * Holds nullable long totals for transactions, commission, stages, profit and merchant
 * registrations.
 */
package com.galbevo.xfhb.entity

data class VoBean(
        var transAmount: Long?,
        var sumCommission: Long?,
        var stageNum: Long?,
        var sumProfit:Long?,
        var transCount: Long?,
        var merReg: Long?
)
