/*
 * Editable order record with a Long amount, message, pay time, type, trade number and status.
 */
package com.galbevo.trade.entity

data class BtoCOrderDetail(
    var amount: Long,
    var orderMsg: String,
    var payOrderTime: String,
    var payType: Int,
    var outTradeNo: String,
    var orderStatus: Int
)
