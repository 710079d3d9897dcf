/*
 * Holds bank settlement account details in mutable fields that default to false or empty strings,
 * so an instance can be created empty and filled in later.
 */
package com.galbevo.auth.entity

data class SettleInfoBean(
    var isCompanySettle: Boolean = false,
    //银行卡号
    var cardNum: String = "",
    //支行名称
    var zBankName: String = "",
    //开户人（如果对公，为公司名称）
    var subject: String = "",
    //市代码
    var cityCode: String = "",
    //银行卡照片
    var cardImg: String = "",
    //银行名称（XX银行）
    var bankName: String = "",
    //支行联行号
    var zBankCode: String = "",
    //省代码
    var bankProvCode: String = ""
)
