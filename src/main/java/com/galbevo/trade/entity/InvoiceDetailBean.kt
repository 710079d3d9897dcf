package com.galbevo.trade.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Description:开票详情实体类
 */
@Parcelize
data class InvoiceDetailBean(
    var tradeStatus: Int,
    var invoiceRate: Int,
    var invoiceCount: Long,
    var invoiceAmount: Long,
    var imgAgeVos: MutableList<String>,
    var imgAgePath: MutableList<String>,
    var invoiceCode: String,
    var invoiceTime: String,
    var remark: String?,
    var id: String,
    var expressInfo: String,
    var invoiceNum: String
) : Parcelable
