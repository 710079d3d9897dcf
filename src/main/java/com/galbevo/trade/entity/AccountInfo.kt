package com.galbevo.trade.entity

// 账号信息
data class AccountInfo(
    var settleBankCardNo: String = "",
    var settleBankName: String = "",
    var balanceAmount: Long = 0
)
