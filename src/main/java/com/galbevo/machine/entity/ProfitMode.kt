/*
 * Mutable pair of Long values, period and periodAmt, compared by value as a data class.
 */
package com.galbevo.machine.entity

data class ProfitMode(
        var period: Long ,
        var periodAmt: Long
)
