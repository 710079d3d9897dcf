/*
 * Immutable pairing of one AccountDataBean page with success amount and count totals.
 */
package com.galbevo.trade.entity

data class PageDataBean(val pageData: AccountDataBean,
                        val successAmount: Long,
                        val successNo: Long)
