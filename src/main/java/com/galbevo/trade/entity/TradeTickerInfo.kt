/*
 * Wraps one mutable ticket URL string, so it can be created without arguments.
 */
package com.galbevo.trade.entity

data class TradeTickerInfo(var merTradeTicketUrl: String = "")
