/*
 * Pairs a name and id with a mutable check flag, false by default.
 */
package com.galbevo.trade.entity

data class CommonBean(val name: String, val id: String, var isCheck: Boolean = false)
