/*
 * Mutable holder of one order's status, amount, pay type and timestamps; Serializable lets
 * instances go through Java serialization.
 */
package com.galbevo.trade.entity

import java.io.Serializable

data class OrderQueryResult (
    var payOrderTime:String,
    var amount:Long,
    var payMsg:String,
    var outTradeNo:String,
    var orderStatus:Int,
    var paySuccessTime:String,
    var payType:Int,
    var id:Long
):Serializable
