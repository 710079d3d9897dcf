/*
 * Serializable order record holding amount, payment and transaction types, QR code URL, trade and
 * order numbers, a message and a status.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum
import java.io.Serializable

data class CtoBOrderDetail(
    var amount: Long,
    var payOrderTime: String,
    var payType: Int,
    var transType: Int,
    var payQrCodeUrl: String,
    var outTradeNo: String,
    var orderNo: String,
    //订单信息
    val orderMsg: String,
    val transStatus: CommonEnum
) : Serializable
