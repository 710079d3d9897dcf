/*
 * Holds thirteen mutable Long amount, rate and top values, each defaulting to zero, so an instance
 * can be built without arguments and filled in field by field.
 */
package com.galbevo.xfhb.entity

data class RateConfig(
    var debitCreditNowAmount: Long = 0,
    var discountCreditRate: Long = 0,
    var discountDebitRate: Long = 0,
    var normalDebitRate: Long = 0,
    var wxAliNowAmount: Long = 0,
    var quickQrcodeNowAmount: Long = 0,
    var discountCloudRate: Long = 0,
    var normalCloudRate: Long = 0,
    var discountTop: Long = 0,
    var discountWxAliRate: Long = 0,
    var normalTop: Long = 0,
    var normalCreditRate: Long = 0,
    var normalWxAliRate: Long = 0
)
