/*
 * Holds bank settlement account details in read-only fields with no defaults, so every value must
 * be supplied when the object is built.
 */
package com.galbevo.auth.entity

import com.galbevo.commonbusiness.entity.ZoneInfo

/**
 * Unlike SettleInfoBean, province and city are held as ZoneInfo objects rather than code strings,
 * and it also carries accountType, bankId and filePath.
 */
data class SettleInfoBeanV2(
    // 开户类型
    val accountType: Int,
    val bankId: String,
    // 是否公司开户
    val isCompanySettle: Boolean,
    //银行卡照片
    val cardImg: String,
    //开户人（如果对公，为公司名称）
    val subject: String,
    //银行卡号
    val cardNum: String,
    //银行名称（XX银行）
    val bankName: String,
    //省
    val bankProv: ZoneInfo,
    //市
    val bankCity: ZoneInfo,
    //支行名称
    val zBankName: String,
    //支行联行号
    val zBankCode: String,
    val filePath: String
)
