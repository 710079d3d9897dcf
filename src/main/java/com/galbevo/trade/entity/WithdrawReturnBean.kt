/*
 * Carries a withdrawal result: an amount, a message and an integer status.
 */
package com.galbevo.trade.entity

data class WithdrawReturnBean(val amount: Long,
                              val message: String,
                              val tradeStatus: Int)
