/*
 * Describes one entry of SignListBean.signDates, with the week and the sign date kept as strings.
 */
package com.galbevo.xfhb.entity

data class SignListObject(val week: String,val signStatus: Int, val redAmount: Int, val signDate: String,val relativeType: Int,val packStatus:Int)
