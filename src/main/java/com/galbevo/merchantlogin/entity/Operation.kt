package com.galbevo.merchantlogin.entity

/**
 * Trade amount (fen) of one month, mon as yyyyMM.
 */
data class Operation(val mon: String, val amtSum: Int)
