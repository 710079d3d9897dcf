/*
 * Read-only record of name, phone, counts and amounts; every field is nullable, so readers must
 * handle absent values.
 */
package com.galbevo.xfhb.entity

data class SelfVoBean (
        // 名称
        val name: String?,
        // 手机号
        val phone: String?,
        // 激活
        val activeNum: Int?,
        val profitOutAmt: Long?,
        val profitInAmt: Long?,
        // 交易额
        val tradeAmt: Long?,
        // 交易笔数
        val tradeCount: Long?)
