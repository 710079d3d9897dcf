package com.galbevo.trade.entity

/**
 * Description:开票记录实体类
 */
data class InvoiceRecordBean(
        var orgType: Int,
        var orderNo: String,
        var expressInfo: String,
        var tradeStatus: Int,
        var invoiceCount: Int,
        var invoiceAmount: Long,
        var remark: String,
        var id: String,
        var createDate: String
)
