/*
 * Holds one row of a withdrawal record list as an immutable value.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * Implements java.io.Serializable so it can go through Java serialization, and unlike
 * WithdrawDetail its remark is non-null.
 */
data class WithdrawRecordBean(val cashOrderNo: String,
                              val createDate: String,
                              val settleCardNo: String,
                              val settleBankName: String,
                              val remark: String,
                              val tradeAmount: Long,
                              val isCompanySettle: Boolean,
                              val tradeStatus: CommonEnum) : java.io.Serializable
