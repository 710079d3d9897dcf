/*
 * Holds the full detail of one withdrawal as an immutable value, with amounts and fees as Long and
 * dates kept as unparsed strings.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * Only remark and paymentDate are nullable, so every other field must be supplied when one is
 * built.
 */
data class WithdrawDetail(val actualTradeAmount: Long,
                          val cashOrderNo: String,
                          val createDate: String,
                          val manageFee: Long,
                          val settleCardNo: String,
                          val settleBankName: String,
                          val tradeAmount: Long,
                          val tradeFee: Long,
                          val tradeStatus: CommonEnum,
                          val remark: String?,
                          val paymentDate: String?)
