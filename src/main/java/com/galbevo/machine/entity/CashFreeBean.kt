/*
 * Immutable cash-back option: its name, benefit amount as a Long, and a Long ID.
 */
package com.galbevo.machine.entity

data class CashFreeBean(
        /**
         * 返现方式名称
         */
        val cashFreeName: String,
        /**
         * 返现受益金额
         */
        val cashFreeProfitAmount: Long,
        /**
         * 返现ID
         */
        val cashFreeId: Long
)
