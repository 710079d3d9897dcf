/*
 * Wraps a list of AccountTypes that callers may reassign or edit.
 */
package com.galbevo.trade.entity

data class AccountScreenBean(var accountTypes: MutableList<AccountTypes>)
