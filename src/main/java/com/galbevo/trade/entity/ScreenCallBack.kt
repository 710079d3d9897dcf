/*
 * Mutable account type, income type and check flag, all defaulted so it can be built without
 * arguments.
 */
package com.galbevo.trade.entity

data class ScreenCallBack(
	var accountType: String = "",
	var incomeType: String = "",
	var isCheck: Boolean = false
)
