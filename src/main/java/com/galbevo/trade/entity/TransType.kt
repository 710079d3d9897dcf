/*
 * Pairs a transaction type name with an integer id; TransCollect embeds one.
 */
package com.galbevo.trade.entity

data class TransType (
        val name: String,
        val id: Int
)
